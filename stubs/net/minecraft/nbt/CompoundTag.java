// Stand-in for Minecraft 1.20.1's CompoundTag: a map of named values, written as SNBT.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    final Map<String, Object> map = new LinkedHashMap<>();

    public CompoundTag m_128469_(String key) {
        return map.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean m_128471_(String key) { return map.get(key) instanceof Boolean b && b; }

    /**
     * Stores a Boolean, so the text form shows true or false where Minecraft writes 1b or 0b.
     */
    public void m_128379_(String key, boolean value) { map.put(key, value); }

    public void m_128365_(String key, Tag value) { map.put(key, value); }

    public void m_128473_(String key) { map.remove(key); }

    public String m_128461_(String key) { return map.get(key) instanceof String s ? s : ""; }

    public void m_128359_(String key, String value) { map.put(key, value); }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(",", "{", "}");
        map.forEach((k, v) -> out.add((k.matches("[A-Za-z0-9._+-]+") ? k : snbt(k)) + ":" + snbt(v)));
        return out.toString();
    }

    private static String snbt(Object v) {
        if (v instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        if (v instanceof List<?> l) return l.stream().map(CompoundTag::snbt).collect(Collectors.joining(",", "[", "]"));
        String suffix = v instanceof Byte ? "b" : v instanceof Short ? "s" : v instanceof Long ? "L"
                : v instanceof Float ? "f" : v instanceof Double ? "d" : "";
        return v + suffix;
    }
}
