// Stand-in for Minecraft 1.20.1's TagParser: SNBT text to a CompoundTag.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public final class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) {
        this.s = s;
    }

    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        Object v = p.value();
        p.skip();
        if (!(v instanceof CompoundTag tag) || p.i < text.length()) throw p.error("Expected a compound tag");
        return tag;
    }

    private Object value() throws CommandSyntaxException {
        skip();
        if (eat('{')) {
            CompoundTag tag = new CompoundTag();
            if (!eat('}')) {
                do {
                    skip();
                    String key = word();
                    skip();
                    if (!eat(':')) throw error("Expected ':'");
                    tag.map.put(key, value());
                } while (eat(','));
                if (!eat('}')) throw error("Expected '}'");
            }
            return tag;
        }
        if (eat('[')) {
            List<Object> list = new ArrayList<>();
            if (!eat(']')) {
                // Mixed element types are accepted and typed arrays such as [I;1,2] fail, unlike
                // Minecraft.
                do list.add(value()); while (eat(','));
                if (!eat(']')) throw error("Expected ']'");
            }
            return list;
        }
        boolean quoted = i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'');
        String w = word();
        return quoted ? w : literal(w);
    }

    private String word() throws CommandSyntaxException {
        StringBuilder out = new StringBuilder();
        if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
            char q = s.charAt(i++);
            while (i < s.length() && s.charAt(i) != q) {
                // Any escaped character is kept; Minecraft allows only an escaped quote or
                // backslash.
                if (s.charAt(i) == '\\') i++;
                if (i < s.length()) out.append(s.charAt(i++));
            }
            if (!eat(q)) throw error("Unclosed string");
            return out.toString();
        }
        while (i < s.length() && String.valueOf(s.charAt(i)).matches("[A-Za-z0-9._+-]")) out.append(s.charAt(i++));
        if (out.isEmpty()) throw error("Expected a value");
        return out.toString();
    }

    private static Object literal(String w) {
        // Stays Boolean, where Minecraft makes bytes 1 and 0.
        if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
        String num = w.substring(0, w.length() - 1);
        try {
            switch (Character.toLowerCase(w.charAt(w.length() - 1))) {
                case 'b': return Byte.parseByte(num);
                case 's': return Short.parseShort(num);
                case 'l': return Long.parseLong(num);
                case 'f': return Float.parseFloat(num);
                case 'd': return Double.parseDouble(num);
                default:
                    // A leading plus sign gives a string here; Minecraft reads a number.
                    if (w.matches("-?\\d+")) return Integer.parseInt(w);
                    if (w.matches("-?\\d*\\.\\d+")) return Double.parseDouble(w);
            }
        } catch (NumberFormatException ignored) {
        }
        return w;
    }

    private void skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private boolean eat(char c) {
        skip();
        if (i < s.length() && s.charAt(i) == c) {
            i++;
            return true;
        }
        return false;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + i + ": " + s);
    }
}
