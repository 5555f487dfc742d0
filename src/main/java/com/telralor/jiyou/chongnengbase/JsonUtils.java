package com.telralor.jiyou.chongnengbase;

import org.json.JSONObject;

/**
 * Reads a value of a JSON object, or a blank one ("", 0, 0f) when the key is absent.
 */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static float getFloat(JSONObject json, String key) {
        return (float) json.optDouble(key, 0);
    }
}
