/*
 * Settings screen that shows the cache size, logs out after a confirmation, clears the cache, and
 * opens the address, feedback and about pages. Clearing runs on a background thread that reports
 * success or failure to handler as CLEAN_SUC or CLEAN_FAIL. The handler then updates the size
 * label and shows a toast on the main thread. Logging out ends the RongIM session, deletes the
 * stored login data and exits the app through MyApp.
 */
package com.pridalor.yyh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.MyApp;
import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.pridalor.yyh.utils.CacheClearUtils;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import io.rong.imkit.RongIM;

public class SettingActivity extends BaseUiActivity {

    @BindView(R.id.tvClearSize)
    TextView tvClearSize;

    /**
     * Message codes passed from the clearing thread to handler; any other code is ignored there.
     */
    private final int CLEAN_SUC = 1001;// 清除成功
    private final int CLEAN_FAIL = 1002;// 清除失败

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.set);
        // The size is read once when the screen opens and again only after a successful clear.
        String totalCacheSize = CacheClearUtils.getTotalCacheSize(this);
        tvClearSize.setText(totalCacheSize);
    }

    @OnClick({R.id.tvEditLogin, R.id.viewAddress, R.id.viewCache, R.id.viewFeedback, R.id.viewAboutYY})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvEditLogin:
                // Logging out happens only after the user confirms in the dialog.
                ShowDialog.showMsgDialog(SettingActivity.this, R.string.sure_login_out, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
                    @Override
                    public void onPositiveSuccess() {
                        exit();
                    }
                });
                break;

            case R.id.viewAboutYY:
                // The about page opens in the in-app web view, with its title and address passed
                // as extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webTitle", "关于优优会");
                intent.putExtra("webUrl", "http://www.shopapp.example/about");
                startActivity(intent);
                break;
            case R.id.viewAddress:
                startActivity(AddressManageActivity.class);
                break;
            case R.id.viewCache:
                ShowDialog.showMsgDialog(SettingActivity.this, R.string.sure_clear_cache, R.string.cancel, R.string.submit, new ShowDialog.OnPositiveCallback() {
                    @Override
                    public void onPositiveSuccess() {
                        clearAppCache();

                    }
                });
                break;
            case R.id.viewFeedback:
                startActivity(FeedbackActivity.class);
                break;
        }
    }

    public void exit() {
        RongIM.getInstance().logout();
        // Removes the token, the login flag and the stored user info, the same "userInfo" key that
        // SetNickPhoneEmailActivity reads the profile from.
        SP.removeAll(new String[]{"token", "isLogin", "userInfo"});
        MyApp.instance.exit();
    }

    /**
     * 清除缓存
     */
    public void clearAppCache() {
        // Clearing runs off the main thread, and the result comes back through handler because the
        // label may only be updated on the main thread.
        new Thread() {

            @Override
            public void run() {
                // The cache is cleared on this thread; a failure is reported as CLEAN_FAIL.
                Message msg = new Message();
                try {
                    CacheClearUtils.clearAllCache(SettingActivity.this);
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to that
     * thread's looper and runs handleMessage there.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CLEAN_SUC:
                    // The size is re-read so the label shows what remains.
                    String totalCacheSize = CacheClearUtils.getTotalCacheSize(SettingActivity.this);
                    tvClearSize.setText(totalCacheSize);
                    T.show("清除成功");
                    break;
                case CLEAN_FAIL:
                    T.show("清除失败");
                    break;
            }

        }
    };

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
