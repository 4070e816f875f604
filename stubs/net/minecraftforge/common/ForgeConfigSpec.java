// Stand-in for Forge's ForgeConfigSpec: values with defaults and checks, read from a TOML file by night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.slf4j.Logger;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Sets every value back to its default, then to what the file holds where that is valid. */
    public void load(Path file) throws IOException {
        // A missing file leaves every value at its default and no file is written, whereas Forge
        // creates the file and rewrites invalid entries with their defaults.
        Config toml = null;
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                toml = new TomlParser().parse(in);
            }
        }
        for (ConfigValue<?> v : values) v.load(toml);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Drops the comment text, whereas Forge's builder keeps it and writes it into the file.
         */
        public Builder comment(String comment) { return this; }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean value) {
            return add(new BooleanValue(key(name), value));
        }

        public <T> ConfigValue<T> define(String name, T value) {
            return add(new ConfigValue<>(key(name), value, o -> value.getClass().isInstance(o)));
        }

        public IntValue defineInRange(String name, int value, int min, int max) {
            return add(new IntValue(key(name), value, o -> o instanceof Integer i && i >= min && i <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> value, Predicate<Object> element) {
            return add(new ConfigValue<>(key(name), value, o -> o instanceof List<?> l && l.stream().allMatch(element)));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }

        private String key(String name) {
            return path.isEmpty() ? name : String.join(".", path) + "." + name;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        /**
         * Before load this gives the default, whereas Forge's value throws until its config is
         * loaded.
         */
        public T get() { return value; }

        @SuppressWarnings("unchecked")
        void load(Config toml) {
            Object read = toml == null ? null : toml.get(path);
            value = defaultValue;
            if (read != null && valid.test(read)) value = (T) read;
            else if (read != null) LOGGER.warn("Config value {} = {} is not valid; using the default {}", path, read, defaultValue);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }
}
