/*
 * Handles one connection from LocalHttpServer by reading the HTTP request line. If it asks for
 * /lkme with android_scheme and lm_timestamp, the decoded scheme becomes an Intent, is checked
 * against the device lists and app key, and is announced by an in-process broadcast. The reply
 * carries only a status: 200 when the broadcast is sent, 204 on every refusal or error. Both reply
 * helpers close the socket, and each path ends with exactly one of them.
 */
package com.microquation.linkedme.android.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.log.LMLogger;
import com.microquation.linkedme.android.referral.PrefHelper;
import com.microquation.linkedme.android.v4.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchemeRequestHandler implements Runnable {
    private Context context;
    private Socket socket;

    public SchemeRequestHandler(Context context, Socket socket) {
        this.context = context;
        this.socket = socket;
    }

    /**
     * Writes a bare HTTP/1.0 204 status and one header with an empty body, flushes, then closes
     * the socket; an I/O error is only logged.
     */
    private void sendNoContent(Socket socket) {
        try {
            PrintWriter pw = new PrintWriter(socket.getOutputStream(), true);
            pw.print("HTTP/1.0 204\r\n");
            pw.print("Content type: application/json\r\n");
            pw.print("\r\n");
            pw.flush();
            socket.close();
        } catch (IOException e) {
            LMLogger.debugExceptionError(e);
        }
    }

    /**
     * Same reply as sendNoContent but with status 200, sent only after the broadcast.
     */
    private void sendOk(Socket socket) {
        try {
            PrintWriter pw = new PrintWriter(socket.getOutputStream(), true);
            pw.print("HTTP/1.0 200\r\n");
            pw.print("Content type: application/json\r\n");
            pw.print("\r\n");
            pw.flush();
            socket.close();
        } catch (IOException e) {
            LMLogger.debugExceptionError(e);
        }
    }

    @Override
    public void run() {
        try {
            String request;
            // a request older than 500 ms is refused below, so a client gets no longer to send its line
            socket.setSoTimeout(500);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // Only the first line is read, e.g. "GET /lkme?android_scheme=...&lm_timestamp=...
            // HTTP/1.1"; headers and body are ignored. A client that closes without sending a line
            // gets 204.
            request = in.readLine();
            if (request == null) {
                sendNoContent(socket);
                return;
            }
            //跳转逻辑
            Pattern pattern = Pattern.compile("\\/lkme\\?(android_scheme=\\S*)");
            Matcher matcher = pattern.matcher(request);
            if (matcher.find()) {
                if (matcher.groupCount() == 1) {
                    String param = matcher.group(1);
                    String[] paramsArray = TextUtils.split(param, "&");
                    // Fewer than two &-separated parts cannot hold both required keys.
                    if (paramsArray.length < 2) {
                        sendNoContent(socket);
                        return;
                    }
                    String schemeKey = "android_scheme";
                    String schemeParamKey = "lm_timestamp";
                    Map<String, String> params = new HashMap<>();
                    for (int i = 0; i < paramsArray.length; i++) {
                        // Only parts with exactly one '=' are kept, and a repeated key keeps its
                        // last value; the scheme must therefore arrive URL-encoded so its own &
                        // and = do not split it.
                        String[] pair = TextUtils.split(paramsArray[i], "=");
                        if (pair.length == 2) {
                            params.put(pair[0], pair[1]);
                        }
                    }
                    if (!params.containsKey(schemeKey)) {
                        sendNoContent(socket);
                        return;
                    }
                    if (!params.containsKey(schemeParamKey)) {
                        sendNoContent(socket);
                        return;
                    }
                    String scheme = params.get(schemeKey);
                    if (TextUtils.isEmpty(scheme)) {
                        sendNoContent(socket);
                        return;
                    }
                    String time = params.get(schemeParamKey);
                    if (TextUtils.isEmpty(time)) {
                        sendNoContent(socket);
                        return;
                    }
                    // The timestamp must lie from 500 ms before to 1000 ms after now: with now at
                    // 10000, 9500 and 11000 pass, 9400 and 11001 are refused. A non-numeric value
                    // throws and ends in the catch with 204.
                    if (Long.valueOf(time) < new Date().getTime() - 500 || Long.valueOf(time) > new Date().getTime() + 1000) {
                        sendNoContent(socket);
                        return;
                    }
                    String urlScheme = URLDecoder.decode(scheme, "UTF-8");
                    // The timestamp is re-appended after decoding, so the resulting link carries
                    // the same lm_timestamp the request was checked with.
                    String finalScheme = urlScheme + "&" + schemeParamKey + "=" + time;
                    // URI_INTENT_SCHEME reads intent: URIs with their extras and target; a
                    // malformed URI throws URISyntaxException, which the catch turns into 204.
                    Intent intent = Intent.parseUri(finalScheme, Intent.URI_INTENT_SCHEME);
                    // a page may open only what a browser may: no named component or selector, a browsable screen
                    if (intent != null && intent.getComponent() == null && intent.getSelector() == null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // MATCH_DEFAULT_ONLY limits the match to activities that also accept
                        // CATEGORY_DEFAULT; no match gives 204.
                        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveInfo == null) {
                            sendNoContent(socket);
                            return;
                        }
                        String packageName = resolveInfo.activityInfo.packageName;
                        if (packageName == null) {
                            sendNoContent(socket);
                            return;
                        }
                        String brandList = PrefHelper.getInstance(context).getDeviceBrand().toLowerCase();
                        String modelList = PrefHelper.getInstance(context).getDeviceModel().toLowerCase();
                        String startTypeList = PrefHelper.getInstance(context).getStartType().toLowerCase();
                        // The stored values are comma-separated lists; brands and startTypes are
                        // matched by index, so brands "a,b" with startTypes "0,1" give startType
                        // "1" on brand b, and a brand past the end of startTypes keeps "0".
                        String[] brands = TextUtils.split(brandList, ",");
                        String[] models = TextUtils.split(modelList, ",");
                        String[] startTypes = TextUtils.split(startTypeList, ",");
                        // set when either the device brand or the device model is listed
                        boolean specialDevice = false;
                        String startType = "0";
                        for (int i = 0; i < brands.length; i++) {
                            if (TextUtils.equals(brands[i], Build.BRAND.toLowerCase())) {
                                if (i < startTypes.length) {
                                    startType = startTypes[i];
                                }
                                specialDevice = true;
                                break;
                            }
                        }
                        // A model match marks the device but leaves startType unchanged.
                        for (int i = 0; i < models.length; i++) {
                            if (TextUtils.equals(models[i], Build.MODEL.toLowerCase())) {
                                specialDevice = true;
                                break;
                            }
                        }
                        // On a listed device the link may only open this app.
                        if (specialDevice) {
                            if (!TextUtils.equals(packageName, context.getPackageName())) {
                                sendNoContent(socket);
                                return;
                            }
                        }
                        String uriKey = "";
                        // A link to another app needs this app's key, which must be exactly 32
                        // characters; for this app's own package uriKey stays empty and the link
                        // ends in "&hs_from=".
                        if (!TextUtils.equals(packageName, context.getPackageName())) {
                            if (LinkedME.getInstance() != null) {
                                uriKey = LinkedME.getInstance().getAppKey();
                            }
                            if (TextUtils.isEmpty(uriKey) || uriKey.length() != 32) {
                                sendNoContent(socket);
                                return;
                            }
                        }
                        String linkUrl = finalScheme + "&hs_from" + "=" + uriKey;
                        Intent linkIntent = Intent.parseUri(linkUrl, Intent.URI_INTENT_SCHEME);
                        // Start type "1" also stores the final link in PrefHelper.
                        if (PrefHelper.getInstance(context) != null && startType.equals("1")) {
                            PrefHelper.getInstance(context).setHttpServerUriScheme(linkUrl);
                        }
                        if (linkIntent != null) {
                            // The link is not started here: a local broadcast with code 40201
                            // carries startType and the link to receivers in this process, and the
                            // 200 reply follows.
                            Intent schemeIntent = new Intent();
                            schemeIntent.setAction("cc.linkedme.linkpage.MAIN_ACTION");
                            schemeIntent.putExtra("code", 40201);
                            schemeIntent.putExtra("broad_arg1", startType);
                            schemeIntent.putExtra("broad_arg2", linkUrl);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(schemeIntent);
                            sendOk(socket);
                        } else {
                            sendNoContent(socket);
                        }
                    } else {
                        sendNoContent(socket);
                    }
                } else {
                    sendNoContent(socket);
                    return;
                }
            } else {
                sendNoContent(socket);
                return;
            }
        } catch (Exception e) {
            // Any failure, from a read timeout to a bad number or URI, ends with 204 and a log
            // entry.
            sendNoContent(socket);
            LMLogger.debugExceptionError(e);
            return;
        }
    }
}
