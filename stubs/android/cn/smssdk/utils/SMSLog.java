// Stand-in for Mob SMSSDK's SMSLog: writes to android.util.Log under the tag "SMSSDK".
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {
    private static final SMSLog INSTANCE = new SMSLog();

    private SMSLog() {
    }

    public static SMSLog getInstance() {
        return INSTANCE;
    }

    public void w(Throwable t) {
        Log.w("SMSSDK", t);
    }
}
