package com.pridalor.yyh.utils;

import android.app.Activity;

import com.dorvafen.android.commonlib.utils.T;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

/**
 * Answer of a permission request: allAllow() runs when the permissions are granted, otherwise
 * the user is asked to allow them.
 */
public abstract class RxPermissionsCallbackUtil implements Consumer<Permission> {

    public RxPermissionsCallbackUtil(Activity activity) {
    }

    @Override
    public void accept(Permission permission) {
        // When not granted, only a prompt is shown and allAllow does not run.
        if (permission.granted) {
            allAllow();
        } else {
            T.show("请开启权限");
        }
    }

    public abstract void allAllow();
}
