/*
 * Stores strings, ints, booleans and JSON objects in one private SharedPreferences file named
 * FILE_NAME. init must supply a Context before any other call, because every method opens the file
 * through it. Objects are converted to JSON strings by JsonParser on the way in and back on the
 * way out. Writes use apply, so they reach disk later while reads see them at once.
 */
package com.dorvafen.android.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Type;

public class SP {
    /**
     * Set by init and kept for the life of the process. Only putObj checks it; the other methods
     * use it directly.
     */
    private static Context context;

    public static void init(Context app){
        context = app;
    }
    private static boolean validate(){
        return context != null;
    }
    /**
     * Fetched again on each call. The platform returns the same cached instance for the same file
     * name.
     */
    private static SharedPreferences sharedPreferencesCompat;

    public static final String FILE_NAME = "youyou";

    public static void put(String key, String value) {
        sharedPreferencesCompat = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferencesCompat.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        sharedPreferencesCompat = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as "", which getObj treats as nothing stored.
        return sharedPreferencesCompat.getString(key, "");
    }

    public static void put(String key, int value) {
        sharedPreferencesCompat = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferencesCompat.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        sharedPreferencesCompat = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads 0; reading a key stored with another type throws ClassCastException.
        return sharedPreferencesCompat.getInt(key, 0);
    }

    public static void put(String key, boolean value) {
        sharedPreferencesCompat = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferencesCompat.edit().putBoolean(key, value).apply();
    }

    public static boolean getboolean(String key) {
        sharedPreferencesCompat = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads false.
        return sharedPreferencesCompat.getBoolean(key, false);
    }

    public static void putObj(String key, Object object) {
        // Fails with a message naming init before anything is serialized.
        if(!validate()){
            throw new IllegalArgumentException("请首先在Application中调用SP.init()方法，再使用putObj()");
        }
        String json = JsonParser.toJson(object);
        put(key, json);
    }


    public static <T> T getObj(String key, Class cls) {
        String json = getString(key);
        // Returns null when the key is absent. putObj(key, null) stores "null", which Gson also
        // reads back as null.
        return TextUtils.isEmpty(json) ? null : JsonParser.fromJson(json, cls);
    }
    public static  <T> T getObj(String key, Type type) {
        String json = getString(key);
        // Takes a Type so generic targets such as List<Foo> built with TypeToken can be restored.
        return TextUtils.isEmpty(json) ? null : JsonParser.fromJson(json, type);
    }


    /**
     * 只清除key所对应的选项
     */
    public static void remove(String key){
        sharedPreferencesCompat = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesCompat.edit().remove(key);
        editor.apply();
    }

    /**
     * 清空键值对
     */
    public static void removeAll(String[] keys){
        sharedPreferencesCompat = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesCompat.edit();
        for (String key : keys) {
            // apply runs inside the loop, so each key is committed on its own. Keys that are not
            // present are ignored.
            editor.remove(key).apply();
        }
    }

}
