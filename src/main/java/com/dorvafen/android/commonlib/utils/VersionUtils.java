package com.dorvafen.android.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version from the package manager. Both return "" when it can't be read, since the
 * values go into request headers.
 */
public class VersionUtils {

    public static String getVersionCode(Context context) {
        try {
            // Flags 0 is enough, since only basic fields are read. Looking up the app's own
            // package still declares NameNotFoundException.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int, so a successful read never gives "". For example, 12 becomes
            // "12".
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is optional and may be null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
