/*
 * Requests fixed groups of Android runtime permissions through RxPermissions and passes each
 * result to the given RxPermissionsCallbackUtil subscriber. requestEachCombined emits one merged
 * Permission for the whole group, granted only when every permission in it is granted. Each method
 * differs only in the set it asks for, so callers pick the method matching the feature they are
 * about to use.
 */
package com.pridalor.yyh.utils;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionsUtils {
    private Context context;

    private RxPermissions rxPermissions;

    public PermissionsUtils(Context context) {
        // The context must be a FragmentActivity, because RxPermissions needs one and the cast
        // throws ClassCastException otherwise.
        this.rxPermissions = new RxPermissions((FragmentActivity) context);
        this.context = context;
    }

    public void getLocationPermission(RxPermissionsCallbackUtil onPermissionsCallback) {

        rxPermissions.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(onPermissionsCallback);
    }

    public void getChoosePicPermission(RxPermissionsCallbackUtil onPermissionsCallback) {

        // Camera and both storage permissions are merged, so denying any one of them makes the
        // combined result denied.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(onPermissionsCallback);
    }

    public void getCameraPermission(RxPermissionsCallbackUtil onPermissionsCallback) {

        rxPermissions.requestEachCombined(Manifest.permission.CAMERA)
                .subscribe(onPermissionsCallback);
    }

    public void getStoragePermission(RxPermissionsCallbackUtil onPermissionsCallback) {

        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)
                .subscribe(onPermissionsCallback);
    }

    public void getContactsPermission(RxPermissionsCallbackUtil onPermissionsCallback) {

        // Read and write contacts are requested together and reported as a single combined result.
        rxPermissions.requestEachCombined(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .subscribe(onPermissionsCallback);

    }

    public void getCallPermission(RxPermissionsCallbackUtil onPermissionsCallback) {

        rxPermissions.requestEachCombined(Manifest.permission.CALL_PHONE)
                .subscribe(onPermissionsCallback);

    }


}
