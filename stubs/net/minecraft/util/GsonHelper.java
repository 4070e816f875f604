// Stand-in for Minecraft 1.20.1's GsonHelper: typed JSON reads that throw JsonSyntaxException.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    public static JsonObject m_13918_(JsonElement json, String name) {
        if (json != null && json.isJsonObject()) return json.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject");
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        return m_13918_(get(json, key), key);
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = get(json, key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray");
        return e.getAsJsonArray();
    }

    public static JsonArray m_13832_(JsonObject json, String key, JsonArray fallback) {
        return json.has(key) ? m_13933_(json, key) : fallback;
    }

    public static String m_13906_(JsonObject json, String key) {
        return primitive(json, key, false).getAsString();
    }

    public static String m_13851_(JsonObject json, String key, String fallback) {
        return json.has(key) ? m_13906_(json, key) : fallback;
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? primitive(json, key, true).getAsInt() : fallback;
    }

    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? primitive(json, key, false).getAsBoolean() : fallback;
    }

    private static JsonElement get(JsonObject json, String key) {
        // Minecraft's messages also name the expected type here, and its type errors say what was
        // found; this stub's messages are shorter.
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key);
        return json.get(key);
    }

    private static JsonPrimitive primitive(JsonObject json, String key, boolean number) {
        JsonElement e = get(json, key);
        if (!e.isJsonPrimitive() || number && !e.getAsJsonPrimitive().isNumber())
            throw new JsonSyntaxException("Expected " + key + " to be a " + (number ? "number" : "value"));
        return e.getAsJsonPrimitive();
    }
}
