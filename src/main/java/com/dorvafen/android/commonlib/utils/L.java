package com.dorvafen.android.commonlib.utils;

import com.google.gson.Gson;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class L {

    public static   String TAG = "TAG";
    public static  boolean show = false;

    /**
     * Replaces the adapter of an earlier call, so each message is printed once.
     */
    public static void setTag(String tag,boolean isShowLog) {
        TAG = tag;
        show = isShowLog;
        FormatStrategy mFormatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .tag(tag)
                .build();
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(mFormatStrategy));
    }


    public static void e(String message) {
        if (show)
            Logger.e(message);
    }

    public static void json(String json) {
        if (show) {
            // Prints the raw text and then the pretty JSON form, so each message shows twice.
            e(json);
            Logger.json(json);
        }
    }

    /**
     * Like the other methods this checks show, and it logs the text twice.
     */
    public static void json(Object json) {
        String mString = new Gson().toJson(json);
        e(mString);
        if (show)
            Logger.e(mString);
    }

}
