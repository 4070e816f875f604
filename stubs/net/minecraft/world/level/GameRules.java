// Stand-in for Minecraft 1.20.1's GameRules: a handful of vanilla rules with their defaults.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<Key<?>, Type<?>> RULES = new LinkedHashMap<>();

    static {
        bool("keepInventory", false);
        bool("doInsomnia", true);
        bool("naturalRegeneration", true);
        bool("doImmediateRespawn", false);
        integer("playersSleepingPercentage", 100);
        integer("spawnRadius", 10);
    }

    private final Map<String, Value<?>> values = new LinkedHashMap<>();

    public GameRules() {
        RULES.forEach((key, type) -> values.put(key.id, type.factory.get()));
    }

    private static void bool(String id, boolean value) {
        RULES.put(new Key<BooleanValue>(id), new Type<>(() -> new BooleanValue(value)));
    }

    private static void integer(String id, int value) {
        RULES.put(new Key<IntegerValue>(id), new Type<>(() -> new IntegerValue(value)));
    }

    public static void m_46164_(GameRuleTypeVisitor visitor) {
        // Visits in declaration order and calls only the generic hook; Minecraft visits rules
        // sorted by name and also calls the boolean or integer hook.
        RULES.forEach((key, type) -> visit(visitor, key, type));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Value<T>> void visit(GameRuleTypeVisitor visitor, Key<?> key, Type<?> type) {
        visitor.m_6889_((Key<T>) key, (Type<T>) type);
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) values.get(key.id); }

    /** Rule name → value as text. */
    public Map<String, String> asMap() {
        Map<String, String> out = new LinkedHashMap<>();
        values.forEach((id, v) -> out.put(id, v.toString()));
        return out;
    }

    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) {
            this.id = id;
        }

        public String m_46328_() { return id; }
    }

    public static final class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /**
         * Ignores the server; Minecraft's set also runs the rule's change callback.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }

        @Override
        public String toString() { return String.valueOf(value); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) {
            this.value = value;
        }

        /**
         * As for booleans, the server is ignored and no change callback runs.
         */
        public void m_151489_(int value, MinecraftServer server) { this.value = value; }

        @Override
        public String toString() { return String.valueOf(value); }
    }

    public interface GameRuleTypeVisitor {
        <T extends Value<T>> void m_6889_(Key<T> key, Type<T> type);
    }
}
