/*
 * Shows a countdown on a TextView. Each tick writes the whole seconds left plus tickText and
 * disables the view, and finishing writes finishedText and enables it again. lastTime reports the
 * seconds shown at the latest tick. Counting begins only when the inherited start() is called.
 */
package com.dorvafen.android.commonlib.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownUtil extends CountDownTimer {
    private TextView btnTimeCount;
    /**
     * Seconds from the latest tick, or 0 before the first tick.
     */
    private long time;
    private String tickText;
    private String finishedText;

    public CountDownUtil(long millisInFuture, long countDownInterval, TextView btnTimeCount, String tickText, String finishedText) {
        super(millisInFuture, countDownInterval);
        this.btnTimeCount = btnTimeCount;
        this.tickText = tickText;
        this.finishedText = finishedText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms shows 59.
        time = millisUntilFinished / 1000;
        btnTimeCount.setText(millisUntilFinished / 1000 + tickText);
        btnTimeCount.setEnabled(false);
    }

    public long lastTime() {
        return time;
    }

    @Override
    public void onFinish() {
        btnTimeCount.setText(finishedText);
        btnTimeCount.setEnabled(true);
    }
}
