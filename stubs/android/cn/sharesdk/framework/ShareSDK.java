// Stand-in for ShareSDK's entry class: hands out one Platform stand-in per platform name.
// The accounts live in memory and start empty again when MobSDK.init gets a new Application.
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static Context platformsContext;
    private static boolean cancelNext;

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Context current = MobSDK.getContext();
        if (current != platformsContext) {
            platforms.clear();
            cancelNext = false;
            platformsContext = current;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** Test hook: the next authorize() reports onCancel instead of signing in. Not used by the app. */
    public static synchronized void cancelNextAuthorize() {
        cancelNext = true;
    }

    static synchronized boolean takeCancelNextAuthorize() {
        boolean cancel = cancelNext;
        cancelNext = false;
        return cancel;
    }
}
