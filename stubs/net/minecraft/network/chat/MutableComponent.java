// Stand-in for Minecraft 1.20.1's MutableComponent: the one Component kind, resolved through the lang files.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class MutableComponent implements Component {
    private static Map<String, String> lang;
    public final boolean translatable;
    public final String text;
    public final List<Component> args;
    public final List<Component> siblings = new ArrayList<>();

    public MutableComponent(boolean translatable, String text, List<Component> args) {
        this.translatable = translatable;
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_7220_(Component part) {
        siblings.add(part);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(translatable, text, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        // Only en_us strings found on the classpath are used, where Minecraft uses the selected
        // language from its resource packs.
        String s = translatable ? lang().getOrDefault(text, text) : text;
        if (!args.isEmpty()) {
            try {
                // Uses String.format, so any Java conversion works; Minecraft's own formatter
                // takes only %s and %n$s.
                s = String.format(s, args.stream().map(Component::getString).toArray());
            } catch (IllegalFormatException ignored) {
            }
        }
        StringBuilder out = new StringBuilder(s);
        siblings.forEach(c -> out.append(c.getString()));
        return out.toString();
    }

    private static synchronized Map<String, String> lang() {
        if (lang != null) return lang;
        lang = new HashMap<>();
        try {
            for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                // Lang files inside jars are not read.
                if (!url.getProtocol().equals("file")) continue;
                try (Stream<Path> files = Files.walk(Path.of(url.toURI()), 3)) {
                    for (Path p : files.filter(p -> p.endsWith(Path.of("lang", "en_us.json"))).toList()) {
                        JsonParser.parseString(Files.readString(p)).getAsJsonObject().entrySet()
                                .forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return lang;
    }
}
