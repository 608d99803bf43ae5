/*
 * Converts objects to JSON and back through one shared Gson instance; a malformed-JSON error is
 * logged and turned into null, so callers of fromJson must check for null.
 */
package com.evrilin.student.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Json 工具类（Gson）
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败时返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            LogUtils.e("fromJson failed: " + e.getMessage());
            return null;
        }
    }
}
