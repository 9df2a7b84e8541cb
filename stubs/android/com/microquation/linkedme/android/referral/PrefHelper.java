// Stand-in for the LinkedME SDK's PrefHelper (its settings store). Fixed settings: no device
// brand or model needs special handling (empty lists, so SchemeRequestHandler accepts a link to
// this app and uses start type "0"), and the local link server's ports are "51240,51241,51242".
// A stored link (setHttpServerUriScheme) is kept in the app's SharedPreferences.
package com.microquation.linkedme.android.referral;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {
    private static final String PREFS = "linkedme_stand_in";
    private static final String KEY_URI_SCHEME = "http_server_uri_scheme";
    private static final String PORTS = "51240,51241,51242";

    private static PrefHelper instance;
    private final Context context;

    private PrefHelper(Context context) {
        this.context = context;
    }

    public static synchronized PrefHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.context != app) {
            instance = new PrefHelper(app);
        }
        return instance;
    }

    /** Comma list of device brands that need a special start; none here. */
    public String getDeviceBrand() {
        return "";
    }

    /** Comma list of device models that need a special start; none here. */
    public String getDeviceModel() {
        return "";
    }

    /** Comma list of start types, one per listed brand ("1" = keep the link for later). */
    public String getStartType() {
        return "0";
    }

    public void setHttpServerUriScheme(String uriScheme) {
        prefs().edit().putString(KEY_URI_SCHEME, uriScheme).apply();
    }

    /** Test hook: the link stored by setHttpServerUriScheme, or null. */
    public String getHttpServerUriScheme() {
        return prefs().getString(KEY_URI_SCHEME, null);
    }

    /** Ports the local link server tries, in order (used by the LinkedME stand-in). */
    public String getHttpServerPorts() {
        return PORTS;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
