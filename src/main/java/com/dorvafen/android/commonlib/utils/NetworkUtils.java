/*
 * Reports whether the device has a connected active network by asking the system
 * ConnectivityManager. isConnected goes through getActiveNetworkInfo, which yields null when the
 * service or an active network is absent. The private constructor throws, so the class is used
 * only through its static method. NetworkType enumerates connection kinds from ethernet down to
 * none.
 */
package com.dorvafen.android.commonlib.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RequiresPermission;

/**
 * <pre>
 *
 * desc  : 网络工具类
 * </pre>
 */
public class NetworkUtils {

    /**
     * Throws even when reached through reflection, so no instance can exist.
     */
    private NetworkUtils() {
        throw new UnsupportedOperationException("不支持网络功能");
    }

    /**
     * 是否连接
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network, reported as null, counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Without ACCESS_NETWORK_STATE the platform call throws SecurityException.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is passed on as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
    /**
     * 网络类型
     */
    public enum NetworkType {
        /**
         * 以太网
         */
        NETWORK_ETHERNET,
        /**
         * wifi 网络
         */
        NETWORK_WIFI,
        /**
         * 4G 网络
         */
        NETWORK_4G,
        /**
         * 3G 网络
         */
        NETWORK_3G,
        /**
         * 2G网络
         */
        NETWORK_2G,
        /**
         * 未知网络
         */
        NETWORK_UNKNOWN,
        /**
         * 没有网络
         */
        NETWORK_NO
    }

}
