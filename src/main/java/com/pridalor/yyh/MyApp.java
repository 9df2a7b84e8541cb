package com.pridalor.yyh;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.dorvafen.android.commonlib.utils.L;
import com.microquation.linkedme.android.LinkedME;
import com.mob.MobSDK;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;
import com.orhanobut.logger.Logger;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The application: holds the instance used as a context by the rest of the app, and the stack of
 * open activities that exit() and removeAllActivity() finish.
 */
public class MyApp extends Application {

    public static MyApp instance;

    private Stack<Activity> activityStack = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything started later in onCreate can already use it.
        instance = this;
        SP.init(this);
        T.init(this);
        // Drops the adapters of an earlier start (L.setTag replaces its own as well).
        Logger.clearLogAdapters();
        // The second argument is true only for debuggable builds.
        L.setTag("yyh", (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Registered before any activity exists, so every activity of the process enters the
        // stack.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Pushed on creation and removed only on destruction, so stopped activities stay
                // listed too.
                activityStack.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove() drops only the first match. Each activity is pushed once, so that is
                // its only entry.
                activityStack.remove(activity);
            }
        });

        MobSDK.init(this);
        RongIM.init(this);
        LinkedME.getInstance(this);
    }

    /**
     * Finishes every open activity.
     */
    public void removeAllActivity() {
        // A copy, because each finished activity removes itself from the stack when destroyed.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // An activity that is already finishing needs no second finish().
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // onActivityDestroyed runs later, and its remove() then finds nothing left.
        activityStack.clear();
    }

    /**
     * Finishes every activity and ends the process.
     */
    public void exit() {
        removeAllActivity();
        // finish() only schedules the close, so those activities may not be destroyed before the
        // process dies.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
