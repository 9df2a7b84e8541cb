package com.dorvafen.android.commonlib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context; call init() in the Application first.
 */
public class T {
    private static Context context;

    public static void init(Context app) {
        context = app;
    }

    public static void show(String message) {
        // Before init() the context is null and Toast.makeText fails; show(int) behaves the same.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
