// Stand-in for the call SDK's JsonUtil: written from this app's calls, not the SDK.
package com.valvirex.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * JSON conversions with Gson.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Reads the remaining bytes of the buffer as UTF-8 JSON.
     *
     * @return the object, or null for an empty buffer
     */
    public static <T> T toObject(ByteBuffer buffer, Class<T> type) {
        if (buffer == null || !buffer.hasRemaining()) {
            return null;
        }
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return GSON.fromJson(new String(bytes, UTF_8), type);
    }

    public static <T> T toObject(JsonElement json, Class<T> type) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // A metadata block sent as a JSON string holds the JSON text itself.
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            return GSON.fromJson(json.getAsString(), type);
        }
        return GSON.fromJson(json, type);
    }
}
