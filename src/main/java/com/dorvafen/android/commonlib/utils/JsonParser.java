/*
 * Wraps one shared Gson instance to turn objects into JSON and back, including lists whose element
 * class is only known at run time.
 */
package com.dorvafen.android.commonlib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonParser {


    public static Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static final <T> List<T> parseArray(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        // getParameterized builds List<cls> at run time. A raw List type would make Gson return
        // maps instead of cls objects.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());

    }


}
