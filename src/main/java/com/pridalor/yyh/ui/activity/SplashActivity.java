/*
 * Splash screen that waits four seconds before handing off to MainActivity, and closes at once
 * when other activities already sit below it in the task.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initDataAndView() {
        // When other activities already sit below this one in the task, it closes immediately with
        // no timer, so MainActivity is not opened a second time.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            finish();
            return;
        }
        // Waits four seconds, then opens MainActivity; the one-second ticks do nothing. Leaving
        // the splash for good (back) cancels it in onDestroy.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startActivity(MainActivity.class);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the early return above finished the activity before creating the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
