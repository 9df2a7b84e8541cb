/*
 * Runs a task on the view's next animation frame through postOnAnimation, which needs API 16.
 */
package com.pridalor.yyh.ui.widget.viewimage;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable task) {
        view.postOnAnimation(task);
    }
}
