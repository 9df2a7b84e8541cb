/*
 * Binds an Alipay account in three asynchronous steps started by the confirm button.
 * UserInfoService supplies an auth info string. The Alipay SDK's AuthTask runs authorization with
 * it on a worker thread. On a success status, the entered name and account are checked and sent to
 * UserInfoService for binding. mHandler carries the SDK result back to the main thread, and a
 * successful bind shows the server message and closes the screen.
 */
package com.pridalor.yyh.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.pridalor.yyh.R;
import com.pridalor.yyh.model.PayResult;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.dorvafen.android.commonlib.utils.T;

import java.util.Map;

public class BindAlipayActivity extends BaseUiActivity implements UserInfoService.OnBindAlipayWxCallback, UserInfoService.OnAliAutoInfoCallback {

    /**
     * Set in aliAutoInfoSuccess just before openAuthScheme reads it.
     */
    private String authInfo;

    @BindView(R.id.etRealName)
    EditText etRealName;
    @BindView(R.id.etAccount)
    EditText etAccount;

    /**
     * Tag that marks the authorization result message; it is the only value mHandler acts on.
     */
    private static final int SDK_AUTH_FLAG = 39;

    private UserInfoService userInfoService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle("添加支付宝");
        userInfoService = new UserInfoService();
        userInfoService.setOnAliAutoInfoCallback(this);
        userInfoService.setOnBindAlipayWxCallback(this);
    }

    @OnClick(R.id.btnSureAdd)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btnSureAdd:
                // The text fields are not read here; they are checked only after authorization
                // succeeds.
                userInfoService.getAliAutoInfo();
                break;
        }
    }

    /**
     * authV2 blocks until authorization ends, so it runs on a new thread. Its result is posted to
     * mHandler so the toast and the service call run on the main thread.
     */
    public void openAuthScheme() {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(BindAlipayActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public void bindAlipay() {
        String realName = etRealName.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        // An empty field shows a toast and stops without binding, and the next confirm tap starts
        // the whole authorization again.
        if (isEmpty(realName)) {
            T.show("请输入真实姓名");
        } else if (isEmpty(account)) {
            T.show("请输入支付宝账号");
        } else {
            userInfoService.bindAlipay(realName, account);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.show("成功");
                        bindAlipay();
                    }
                    // Any other status ends here, with no message and no bind.
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void aliAutoInfoSuccess(String result) {
        this.authInfo = result;
        openAuthScheme();
    }

    @Override
    public void onBindAlipayWxSuccess(String result) {
        T.show(result);
        finish();
    }
}
