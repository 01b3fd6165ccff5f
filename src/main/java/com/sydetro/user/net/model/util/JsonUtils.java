/*
 * Wraps one JsonObject and reads values by key with fallbacks. optInt and optString share get,
 * which treats a null object, a missing key and a JSON null alike.
 */
package com.sydetro.user.net.model.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 取 JsonObject 的值，字段缺失、为 null 或类型不符时返回默认值（0 或 ""）
 */
public class JsonUtils {

    private JsonObject jsonObject;

    public JsonUtils(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int optInt(String key) {
        JsonElement element = get(key);
        if (element == null) {
            return 0;
        }
        try {
            // A numeric 1.5 gives 1 and a string "12" parses to 12. A string "1.5" or "abc", or an
            // object, throws and yields 0.
            return element.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public String optString(String key) {
        JsonElement element = get(key);
        if (element == null) {
            return "";
        }
        try {
            // Numbers and booleans come back as their text, for example 12 as "12"; an object
            // throws and yields "".
            return element.getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private JsonElement get(String key) {
        if (jsonObject == null) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element;
    }
}
