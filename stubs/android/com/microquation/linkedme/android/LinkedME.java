// Stand-in for the LinkedME deep-link SDK's entry class. No LinkedME server is contacted.
// LinkedME.getInstance(context) (called by the Application at start) creates it: it binds the
// project's LocalHttpServer on loopback to the first free port of PrefHelper's list (else a
// free port the system picks), runs start() on its own thread, and registers, through the
// stand-in LocalBroadcastManager, a receiver for "cc.linkedme.linkpage.MAIN_ACTION". For code
// 40201 the receiver parses the link in extra "broad_arg2" (Intent.parseUri, intent scheme),
// keeps it to this app's package, adds extra "lmLinkProperties" (LinkProperties made from the
// link) and FLAG_ACTIVITY_NEW_TASK, and starts it when an activity of the app resolves it.
// A new Application replaces the instance (the old server socket is closed).
package com.microquation.linkedme.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.microquation.linkedme.android.log.LMLogger;
import com.microquation.linkedme.android.referral.PrefHelper;
import com.microquation.linkedme.android.server.LocalHttpServer;
import com.microquation.linkedme.android.util.LinkProperties;
import com.microquation.linkedme.android.v4.content.LocalBroadcastManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

public class LinkedME {
    public static final String ACTION_LINK = "cc.linkedme.linkpage.MAIN_ACTION";
    private static final int CODE_LINK = 40201;
    private static final String META_APP_KEY = "linkedme.sdk.key";

    private static LinkedME instance;

    private final Context context;
    private volatile boolean immediate;
    private LocalHttpServer server;
    private int port = -1;
    private BroadcastReceiver receiver;

    private LinkedME(Context context) {
        this.context = context;
    }

    public static synchronized LinkedME getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance != null && instance.context == app) {
            return instance;
        }
        if (instance != null) {
            instance.shutdown();
        }
        instance = new LinkedME(app);
        instance.registerLinkReceiver();
        instance.startServer();
        return instance;
    }

    /** The instance made by getInstance(Context), or null before. */
    public static synchronized LinkedME getInstance() {
        return instance;
    }

    /** The manifest meta-data "linkedme.sdk.key", or "". */
    @SuppressWarnings("deprecation")
    public String getAppKey() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object key = meta == null ? null : meta.get(META_APP_KEY);
            return key == null ? "" : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This value is only stored and nothing in this stub reads it, whereas the SDK uses it to
     * decide whether a link opens at once.
     */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /** Test hook: the last value given to setImmediate. */
    public boolean isImmediate() {
        return immediate;
    }

    /** Test hook: the loopback port the local link server listens on, or -1. */
    public int getHttpServerPort() {
        return port;
    }

    private void startServer() {
        LocalHttpServer s = new LocalHttpServer(context);
        String[] ports = TextUtils.split(PrefHelper.getInstance(context).getHttpServerPorts(), ",");
        for (String p : ports) {
            if (s.bindPort(p.trim())) {
                port = Integer.parseInt(p.trim());
                break;
            }
        }
        if (port < 0) {
            int free = freePort();
            if (free > 0 && s.bindPort(String.valueOf(free))) {
                port = free;
            }
        }
        if (port < 0) {
            LMLogger.debug("local link server: no port could be bound");
            return;
        }
        server = s;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        }, "LinkedME-LocalHttpServer-" + port);
        thread.setDaemon(true);
        thread.start();
        LMLogger.debug("local link server on 127.0.0.1:" + port);
    }

    private static int freePort() {
        try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getByName(null))) {
            return probe.getLocalPort();
        } catch (IOException e) {
            LMLogger.debugExceptionError(e);
            return -1;
        }
    }

    /** Stops the old server (closing its socket ends start()) and drops the receiver. */
    private void shutdown() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        if (server != null) {
            try {
                Field f = LocalHttpServer.class.getDeclaredField("serverSocket");
                f.setAccessible(true);
                ServerSocket socket = (ServerSocket) f.get(server);
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                LMLogger.debugExceptionError(e);
            }
        }
    }

    private void registerLinkReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getIntExtra("code", 0) == CODE_LINK) {
                    openLink(intent.getStringExtra("broad_arg2"));
                }
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter(ACTION_LINK));
    }

    private void openLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent target;
        try {
            target = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            LMLogger.debugExceptionError(e);
            return;
        }
        target.setPackage(context.getPackageName());
        HashMap<String, String> params = new HashMap<>();
        Uri data = target.getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                if (!"lm_timestamp".equals(name) && !"hs_from".equals(name)) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        }
        target.putExtra("lmLinkProperties",
                new LinkProperties(params.get("channel"), link, false, params));
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            LMLogger.debug("no activity of this app opens " + link);
            return;
        }
        context.startActivity(target);
    }
}
