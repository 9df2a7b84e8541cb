/*
 * Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2.RxPermissions): a small working
 * replacement over the platform's permission calls. On subscription each permission is checked
 * with ContextCompat.checkSelfPermission; granted ones are answered at once, the others are asked
 * for through a headless support Fragment (RxPermissionsFragment) added to the activity (or to the
 * fragment's child fragments) and answered from onRequestPermissionsResult.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentActivity activity;
    private final Fragment parent;
    private RxPermissionsFragment permissionsFragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.parent = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.parent = fragment;
    }

    private Context context() {
        return activity != null ? activity : parent.getActivity();
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : parent.getChildFragmentManager();
        android.support.v4.app.Fragment found = fm.findFragmentByTag(TAG);
        if (found instanceof RxPermissionsFragment) {
            permissionsFragment = (RxPermissionsFragment) found;
        }
        if (permissionsFragment == null) {
            permissionsFragment = new RxPermissionsFragment();
            fm.beginTransaction().add(permissionsFragment, TAG).commitAllowingStateLoss();
            try {
                fm.executePendingTransactions();
            } catch (IllegalStateException busy) {
                // already inside a transaction: the fragment is added right after it, and its
                // onCreate sends the requests made meanwhile
            }
        }
        return permissionsFragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per name, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestNow(permissions);
            }
        });
    }

    /** One Permission for all the names together (granted only if all are). */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).buffer(Math.max(1, permissions.length))
                .flatMap(new Function<List<Permission>, ObservableSource<Permission>>() {
                    @Override
                    public ObservableSource<Permission> apply(List<Permission> list) {
                        return list.isEmpty() ? Observable.<Permission>empty() : Observable.just(new Permission(list));
                    }
                });
    }

    /** true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEachCombined(permissions).map(new Function<Permission, Boolean>() {
            @Override
            public Boolean apply(Permission permission) {
                return permission.granted;
            }
        });
    }

    private Observable<Permission> requestNow(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission"));
        }
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            // A permission revoked by policy is asked for like any other in this stub; the library
            // answers it as denied without a request.
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = fragment();
            }
            ReplaySubject<Permission> subject = fragment.getSubjectByPermission(permission);
            if (subject == null) {
                subject = ReplaySubject.create();
                fragment.setSubjectForPermission(permission, subject);
                toAsk.add(permission);
            }
            answers.add(subject);
        }
        if (!toAsk.isEmpty()) {
            fragment.requestNow(toAsk.toArray(new String[0]));
        }
        return Observable.concat(answers);
    }
}
