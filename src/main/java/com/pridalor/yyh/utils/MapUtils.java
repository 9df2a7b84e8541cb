/*
 * Opens route directions to a free-text address in one of two external map apps through their URI
 * schemes. If the app is missing, it shows a toast instead. isAvilible decides which case applies
 * by scanning every installed package name for an exact match with the stored package name.
 */
package com.pridalor.yyh.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dorvafen.android.commonlib.utils.T;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapUtils {

    private static String gaoDePackageName = "com.autonavi.minimap";
    private static String baiDuPackageName = "com.baidu.BaiduMap";

    public static void goToGaoDe(Context context, String address) {
        Intent intent = null;
        try {
            // The address is URI-encoded so spaces and non-ASCII characters survive in the query.
            // Intent.getIntent parses the whole URI string into an Intent.
            intent = Intent.getIntent("androidamap://route?sourceApplication=softname&sname=我的位置&&dname=" + Uri.encode(address) + "&dev=0&m=0&t=2");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The intent is built before the installation check, so it is only used when the package
        // is found.
        if (isAvilible(context, gaoDePackageName)) {
            context.startActivity(intent);
        } else {
            T.show("没有安装高德地图客户端");
        }
    }

    public static void goBaiDu(Context context, String address) {
        if (isAvilible(context, baiDuPackageName)) {
            // Asks for driving directions to the encoded destination, with no start point given.
            Uri uri = Uri.parse("baidumap://map/direction?destination=" + Uri.encode(address) + "&mode=driving");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            T.show("没有安装百度地图客户端");
        }
    }

    /**
     * 检查是否存在指定的应用
     */
    public static boolean isAvilible(Context context, final String packageName) {
        // Collects all installed package names into a list and checks it with List.contains, so
        // the match is exact and case-sensitive. A null package list yields false.
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                final String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
