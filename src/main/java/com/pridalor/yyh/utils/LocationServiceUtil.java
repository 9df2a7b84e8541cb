package com.pridalor.yyh.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One AMap location client for the app: high accuracy, repeated fixes with the address (city)
 * filled in. destroyLocation ends it; the next getInstance makes a new one.
 */
public class LocationServiceUtil {

    private static LocationServiceUtil instance;

    private AMapLocationClient locationClient;

    private LocationServiceUtil(Context context) {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(false);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
    }

    public static synchronized LocationServiceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationServiceUtil(context);
        }
        return instance;
    }

    public void registerListener(AMapLocationListener listener) {
        if (listener != null) {
            locationClient.setLocationListener(listener);
        }
    }

    public void start() {
        locationClient.startLocation();
    }

    public void destroyLocation() {
        synchronized (LocationServiceUtil.class) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            if (instance == this) {
                instance = null;
            }
        }
    }
}
