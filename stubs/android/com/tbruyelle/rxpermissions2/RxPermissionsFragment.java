/*
 * Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2.RxPermissionsFragment): the
 * headless support Fragment that asks the platform for permissions (Fragment.requestPermissions)
 * and hands each answer from onRequestPermissionsResult to the subject waiting for it. A request
 * made before the fragment is attached is sent once it is created.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {

    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();
    private final List<String> waiting = new ArrayList<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!waiting.isEmpty()) {
            String[] permissions = waiting.toArray(new String[0]);
            waiting.clear();
            requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    void requestNow(String[] permissions) {
        if (getHost() != null && isAdded()) {
            requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        } else {
            waiting.addAll(Arrays.asList(permissions));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // the request was interrupted: every open request counts as refused
            for (String name : new ArrayList<>(subjects.keySet())) {
                answer(name, false);
            }
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            answer(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void answer(String name, boolean granted) {
        ReplaySubject<Permission> subject = subjects.remove(name);
        if (subject == null) {
            return;
        }
        boolean rationale = !granted && getHost() != null && shouldShowRequestPermissionRationale(name);
        subject.onNext(new Permission(name, granted, rationale));
        subject.onComplete();
    }

    ReplaySubject<Permission> getSubjectByPermission(String permission) {
        return subjects.get(permission);
    }

    void setSubjectForPermission(String permission, ReplaySubject<Permission> subject) {
        subjects.put(permission, subject);
    }
}
