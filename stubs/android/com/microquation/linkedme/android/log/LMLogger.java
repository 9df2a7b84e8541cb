// Stand-in for the LinkedME SDK's logger: writes to android.util.Log under the tag "LinkedME".
package com.microquation.linkedme.android.log;

import android.util.Log;

public class LMLogger {
    private static final String TAG = "LinkedME";

    private LMLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debugExceptionError(Exception e) {
        Log.d(TAG, String.valueOf(e), e);
    }
}
