// Stand-in for Mob's MobSDK (the shared entry of ShareSDK and SMSSDK): it only keeps the
// application context the app gives it. Nothing is sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Context context;

    private MobSDK() {
    }

    /** Called once by the Application at start; a new Application replaces the old context. */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** The context given to init, or null before init. */
    public static Context getContext() {
        return context;
    }
}
