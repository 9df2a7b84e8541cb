/*
 * Builds an address picker from the area file bundled in assets. The names passed to execute
 * replace the defaults for the initially selected province, city and county. doInBackground reads
 * and parses the file off the main thread. onPostExecute, on the main thread, then builds the
 * picker and forwards picks to Callback, or calls onAddressInitFailed when no data came back. The
 * hide flags and the callback must be set before the task finishes for them to take effect.
 */
package com.pridalor.yyh.ui.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * Loads the area data (assets/city.json: provinces → cities → counties) in the background and
 * prepares an AddressPicker opened on the names given to execute (province, city[, county]);
 * show() opens it. Without names it opens on 江苏省 徐州市 云龙区.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private static final String AREA_FILE = "city.json";

    /**
     * Used for the assets, the picker's window and the isFinishing check.
     */
    private Activity activity;
    private int titleRes;
    private Callback callback;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    /**
     * The initial selection, replaced only by non-empty names passed to execute.
     */
    private String selectedProvince = "江苏省", selectedCity = "徐州市", selectedCounty = "云龙区";
    /**
     * Null until onPostExecute succeeds, which is how show tells whether the data has loaded.
     */
    private AddressPicker picker;
    private boolean showWhenLoaded;

    public AddressPickTask(Activity activity, int titleRes) {
        this.activity = activity;
        this.titleRes = titleRes;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        if (params != null) {
            // Each name is checked on its own, so execute(p) changes only the province and keeps
            // the default city and county, and an empty string keeps its default.
            if (params.length > 0 && !TextUtils.isEmpty(params[0])) selectedProvince = params[0];
            if (params.length > 1 && !TextUtils.isEmpty(params[1])) selectedCity = params[1];
            if (params.length > 2 && !TextUtils.isEmpty(params[2])) selectedCounty = params[2];
        }
        ArrayList<Province> data = new ArrayList<>();
        // Any failure in opening, reading or parsing is printed and leaves the list empty, which
        // onPostExecute then reports as a failure.
        try {
            Reader reader = new InputStreamReader(activity.getAssets().open(AREA_FILE), "UTF-8");
            try {
                ArrayList<Province> provinces = new Gson().fromJson(reader,
                        new TypeToken<ArrayList<Province>>() {
                        }.getType());
                if (provinces != null) {
                    data.addAll(provinces);
                }
            } finally {
                // Closed in finally so that a parse error does not leave the asset stream open.
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // doInBackground never returns null, so an empty list here means the file was missing,
        // unreadable or held no provinces.
        if (result == null || result.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        picker = new AddressPicker(activity, result);
        picker.setTitleText(titleRes);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (callback != null) {
                    callback.onAddressPicked(province, city, county);
                }
            }
        });
        // Carries out a show call made while loading was still under way.
        if (showWhenLoaded) {
            show();
        }
    }

    /**
     * Opens the picker; asked before the data has loaded, it opens once loaded.
     */
    public void show() {
        if (picker == null) {
            showWhenLoaded = true;
            return;
        }
        showWhenLoaded = false;
        // When the screen closed during loading, the picker is not shown, since a dialog on a
        // closing window can fail.
        if (!activity.isFinishing()) {
            picker.show();
        }
    }

    /**
     * Extends the picker's listener so that one object receives both the pick and the failure.
     */
    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}
