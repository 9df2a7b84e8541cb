package com.dorvafen.android.commonlib.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device information.
 */
public class DeviceUtils {

    /**
     * The device's ANDROID_ID, or "" when it can't be read.
     */
    public static String getDeviceId(Context context) {
        try {
            // ANDROID_ID can come back null. Callers always get a string: "" for null or for any
            // thrown exception.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
