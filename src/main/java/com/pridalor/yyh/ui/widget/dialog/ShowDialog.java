/*
 * Builds and shows support-library AlertDialogs: a two-button confirmation whose confirm button
 * runs a caller's callback, and a one-button notice. Every button dismisses its dialog; the
 * resource-id overload only resolves its strings and hands them to the String version.
 */
package com.pridalor.yyh.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Confirm and notice dialogs.
 */
public class ShowDialog {

    /**
     * A message with a cancel and a confirm button; confirm calls onPositiveSuccess.
     */
    public static void showMsgDialog(Context context, int msgRes, int cancelRes, int sureRes, OnPositiveCallback onPositiveCallback) {
        // Each id is resolved with getString, so all three must be string resources available to
        // the given context.
        showMsgDialog(context, context.getString(msgRes), context.getString(cancelRes), context.getString(sureRes), onPositiveCallback);
    }

    /**
     * The dialog is shown at once and no handle is returned, so the callback is the caller's only
     * way to react.
     */
    public static void showMsgDialog(Context context, String msg, String cancel, String sure, final OnPositiveCallback onPositiveCallback) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the callback runs, so whatever the callback opens is
                        // not shown under this dialog.
                        dialog.dismiss();
                        // A null callback is allowed; confirm then only closes the dialog, as
                        // cancel does.
                        if (onPositiveCallback != null) {
                            onPositiveCallback.onPositiveSuccess();
                        }
                    }
                })
                .show();
    }

    /**
     * An explanation with one "知道了" button.
     */
    public static void questionDialog(Context context, String msg) {
        // The button text is fixed here, not read from resources, and tapping it only dismisses.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Passed to showMsgDialog and called only from its confirm button.
     */
    public interface OnPositiveCallback {
        void onPositiveSuccess();
    }
}
