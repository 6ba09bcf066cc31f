/*
 * One shared Gson instance that parses JSON text into an object of the given class.
 */
package com.dalranor.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T json2bean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
