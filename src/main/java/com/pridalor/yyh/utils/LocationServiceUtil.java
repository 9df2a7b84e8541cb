package com.pridalor.yyh.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One AMap location client for the app: high accuracy, repeated fixes with the address (city)
 * filled in. destroyLocation ends it; the next getInstance makes a new one, and so does a new
 * Application (the client belongs to the one it was made with).
 */
public class LocationServiceUtil {

    private static LocationServiceUtil instance;

    private final Context appContext;
    private AMapLocationClient locationClient;

    private LocationServiceUtil(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        appContext = context.getApplicationContext();
        locationClient = new AMapLocationClient(appContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Keeps reporting until stopped.
        option.setOnceLocation(false);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
    }

    public static synchronized LocationServiceUtil getInstance(Context context) {
        // A different Application tears the old client down first; destroyLocation clears
        // instance, so a new one is made below.
        if (instance != null && instance.appContext != context.getApplicationContext()) {
            instance.destroyLocation();
        }
        if (instance == null) {
            instance = new LocationServiceUtil(context);
        }
        return instance;
    }

    public void registerListener(AMapLocationListener listener) {
        if (listener != null) {
            // A null listener is ignored and leaves the earlier one in place.
            locationClient.setLocationListener(listener);
        }
    }

    public void start() {
        locationClient.startLocation();
    }

    public void destroyLocation() {
        // Same monitor as getInstance, so getInstance cannot hand out this client while it is
        // being torn down.
        synchronized (LocationServiceUtil.class) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            // An older instance never clears a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
