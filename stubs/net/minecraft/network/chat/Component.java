// Stand-in for Minecraft 1.20.1's Component: literal or translatable text with appended parts.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(false, text, List.of()); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(true, key, List.of()); }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(true, key, Arrays.stream(args)
                .map(a -> a instanceof Component c ? c : m_237113_(String.valueOf(a))).toList());
    }

    static MutableComponent m_237119_() { return m_237113_(""); }

    MutableComponent m_6881_();

    /** The text as shown: keys resolved against every assets/&#42;/lang/en_us.json on the classpath. */
    String getString();
}
