/*
 * Logs a user in either by SMS code or through WeChat or QQ authorization. On the phone path,
 * getCode registers an SMS event handler once and requests a code for country code 86, and
 * verificationCode then submits the code the user typed. The SDK's result is relayed through a
 * Handler into handleMessage, and a successful submission calls login on UserInfoService, whose
 * callbacks end the loading state and close the screen. On the social path, the open id and login
 * type from ShareSdkUtils are stored and passed to wxQQLogin; a 402 error hands both to
 * BindPhoneActivity.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.pridalor.yyh.R;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.utils.ShareSdkUtils;
import com.dorvafen.android.commonlib.utils.CountDownUtil;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆 Activity
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, UserInfoService.OnLoginCallback, ShareSdkUtils.OnShareSDKAutoCallback {

    /**
     * Countdown for the most recent code request; stays null until getCode first passes its
     * empty-number check.
     */
    private CountDownUtil countDownUtil;

    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etVerificationCode)
    EditText etVerificationCode;
    @BindView(R.id.etInviteCode)
    EditText etInviteCode;
    @BindView(R.id.etAccount)
    EditText etAccount;
    /**
     * SMS callback created in initSDK; getCode registers again only while this is null.
     */
    private EventHandler eh;
    /**
     * Trimmed phone number, refreshed by getCode and verificationCode and read later by login.
     */
    private String account;
    private UserInfoService userInfoService;
    /**
     * Set by onShareSDKAutoSuccess and forwarded with openId to BindPhoneActivity on a 402 error.
     */
    private int loginType; // 1 微信  2 qq
    private String openId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initDataAndView() {
        // The activity registers itself for the service's login callbacks, which end in
        // onLoginSuccess, complete or onError.
        userInfoService = new UserInfoService();
        userInfoService.setOnLoginCallback(this);
    }

    /**
     * 执行获取验证码按钮点击后的倒计时操作
     */
    public void initGetCode() {
        // Arguments are 60 000 ms in total, a 1 000 ms step, the button it drives, a unit suffix
        // and the get-code label string.
        countDownUtil = new CountDownUtil(60 * 1000, 1000, tvGetCode, "s", getString(R.string.get_verification_code));
        countDownUtil.start();
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        // Handler(this) binds to the thread that creates it and calls handleMessage, so SDK
        // results are handled on this activity's thread whatever thread afterEvent runs on.
        final Handler handler = new Handler(this);
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event; // 操作
                msg.arg2 = result; // 结果
                msg.obj = data; // 回调数据
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eh); // 注册短信回调
    }

    @OnClick({R.id.btnLogin, R.id.tvGetCode, R.id.tvAgreement, R.id.ivWx, R.id.ivQQ})
    public void click(View view) {
        switch (view.getId()) {
            // The login button only submits the code; login() itself runs after the SDK confirms
            // the code in handleMessage.
            case R.id.btnLogin:
                verificationCode();
                break;
            case R.id.tvGetCode:
                // 获取验证码
                getCode();
                break;
            case R.id.tvAgreement:
                startActivity(WebViewActivity.class);
                break;
            // Both social buttons pass this activity as the callback, so a successful
            // authorization lands in onShareSDKAutoSuccess.
            case R.id.ivWx:
                ShareSdkUtils.shareAuto(Wechat.NAME, this, this);
                break;
            case R.id.ivQQ:
                ShareSdkUtils.shareAuto(QQ.NAME, this, this);
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // One SMS handler for the screen: a resend must not deliver each result twice.
        if (eh == null) initSDK();
        // Input that is empty after trimming, such as two spaces, counts as missing, and no code
        // is requested.
        account = etAccount.getText().toString().trim();
        if (isEmpty(account)) {
            // "请输入手机号码！"
            T.show(R.string.please_input_phone);
            return;
        }
        // The countdown starts before the request is sent, so it runs even if the SDK later
        // reports a failure.
        initGetCode();
        // "验证码加载中...！"
        T.show(R.string.verification_code_loading);
        // A failed request reaches handleMessage as an error toast; a completed get-code event is
        // not acted on there.
        SMSSDK.getVerificationCode("86", account);
    }

    /**
     * 验证验证码的正确性
     */
    public void verificationCode() {
        account = etAccount.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();

        if (isEmpty(account)) {
            T.show(R.string.please_input_phone);
            return;
        } else if (isEmpty(verificationCode)) {
            // "请输入验证码"
            T.show(R.string.please_input_code);
            return;
        }

        // Null if getCode never ran on this screen, so the check keeps the call from throwing a
        // NullPointerException.
        if (countDownUtil != null) {
            countDownUtil.onFinish();
        }

        // 验证验证码
        SMSSDK.submitVerificationCode("86", account, verificationCode);

    }

    /**
     * 登陆
     */
    public void login() {
        // The loading shown here is hidden again by onLoginSuccess or complete.
        showLoading();
        userInfoService.login(account);
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        // Only a completed code submission triggers login; other completed events, such as the
        // get-code request, fall through with no action.
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                //提交验证码成功
                T.show("验证码成功");
                login();
            }
        } else {
            //根据返回的Throwable对象的message信息，可以得到错误描述字符串
            Throwable throwable = (Throwable) data;
            try {
                JSONObject object = new JSONObject(throwable.getMessage());
                String des = object.optString("detail"); //错误描述
                T.show(des);
            } catch (JSONException e) {
                e.printStackTrace();
                L.e(e.getMessage());
                T.show(R.string.net_unknown);
            }

        }

        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void onLoginSuccess(String msg) {
        hideLoading();
        T.show(msg);
        finish();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onShareSDKAutoSuccess(String type, String openId, String userIcon, String userName) {
        this.openId = openId;
        // Any type other than Wechat.NAME maps to 2, so QQ and any other platform name both become
        // 2.
        loginType = type.equals(Wechat.NAME) ? 1 : 2;
        userInfoService.wxQQLogin(loginType, openId);
    }

    @Override
    public void onError(String msg, int code) {
        T.show(msg);
        // 未绑定手机
        if (code == 402) {
            // Passes the login type and open id from the social authorization to the bind screen,
            // then stops the countdown, unregisters the SMS handlers and closes this screen.
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("type", loginType);
            intent.putExtra("openId", openId);
            startActivity(intent);

            if (countDownUtil != null) {
                countDownUtil.onFinish();
            }
            SMSSDK.unregisterAllEventHandler();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the cleanup done on a 402 error, so a screen that is closed another way leaves
        // no countdown running and no SMS callback registered.
        if (countDownUtil != null) {
            countDownUtil.onFinish();
        }
        SMSSDK.unregisterAllEventHandler(); //注销短信回调
    }
}
