/*
 * Checks a phone number with an SMS code through SMSSDK, then binds it to the account given by the
 * login type and openId passed in the intent. getCode registers one event handler, starts a
 * countdown on the get-code label and requests a code. verificationCode submits the typed code.
 * SDK events are reposted to the main thread and handled in handleMessage, which calls bindPhone
 * only after a completed code check. Error details from the SDK are shown as toasts, and handlers
 * are unregistered in onDestroy.
 */
package com.pridalor.yyh.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.pridalor.yyh.R;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.dorvafen.android.commonlib.utils.CountDownUtil;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.T;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseUiActivity implements Handler.Callback, UserInfoService.OnBindPhoneCallback {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;

    private String phone;
    /**
     * Registered on the first getCode; null means no handler yet.
     */
    private EventHandler eh;
    /**
     * The latest countdown; each code request replaces it.
     */
    private CountDownUtil countDownUtil;
    private int loginType;
    private String openId;
    private UserInfoService userInfoService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle("绑定手机号码");
        // Defaults to 0 when the intent has no "type".
        loginType = getIntent().getIntExtra("type", 0);
        openId = getIntent().getStringExtra("openId");

        userInfoService = new UserInfoService();
        userInfoService.setOnBindPhoneCallback(this);
    }



    @OnClick({R.id.tvGetCode, R.id.btnBind})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvGetCode:
                getCode();
                break;
            case R.id.btnBind:
                verificationCode();
                break;
        }
    }

    public void getCode() {
        // One SMS handler for the screen, unregistered when it closes.
        if (eh == null) initSDK();
        phone = etPhone.getText().toString().trim();
        if (isEmpty(phone)) {
            T.show(R.string.please_input_phone);
        } else {
            // The countdown starts before the code request, so the label counts down even if that
            // request fails.
            initGetCode();
            T.show(R.string.verification_code_loading);
        }
    }

    private void initSDK() {
        // A Handler made on the main thread, so afterEvent calls from the SDK are relayed to
        // handleMessage here.
        final Handler handler = new Handler(this);
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    public void initGetCode() {
        // Runs for 60,000 ms in 1,000 ms steps, with the label, the "s" suffix and the get-code
        // text passed in.
        countDownUtil = new CountDownUtil(60*1000, 1000, tvGetCode, "s", getString(R.string.get_verification_code));
        countDownUtil.start();
        SMSSDK.getVerificationCode("86", phone);
    }

    public void verificationCode() {
        // The phone is read again, so binding uses the number in the field at submit time, not
        // necessarily the one the code was sent to.
        phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (isEmpty(phone)) {
            T.show(R.string.please_input_phone);
        } else if (isEmpty(code)) {
            T.show(R.string.please_input_code);
        } else {
            if (countDownUtil != null) {
                // Ends the countdown through onFinish before the code is checked.
                countDownUtil.onFinish();
            }
            SMSSDK.submitVerificationCode("86", phone, code);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;
        //回调完成
        if (result == SMSSDK.RESULT_COMPLETE) {
            //提交验证码成功
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                // Only a completed code submission leads to binding; a completed code request is
                // just logged.
                bindPhone();
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                L.e("获取验证码成功");
            }
        } else {
            // Error data is expected to be a Throwable whose message is JSON. Its "detail" text,
            // when non-empty, is logged and shown; an empty detail shows nothing.
            try {
                ((Throwable) data).printStackTrace();
                Throwable throwable = (Throwable) data;
                JSONObject object = new JSONObject(throwable.getMessage());
                String des = object.optString("detail");
                object.optInt("status");
                if (!TextUtils.isEmpty(des)) {
                    L.e(des);
                    T.show(des);
                    return false;
                }
            } catch (Exception e) {
                // Any failure here, such as data that is not a Throwable or a message that is not
                // JSON, shows the generic network toast.
                SMSLog.getInstance().w(e);
                T.show(R.string.net_unknown);
            }
        }
        return false;
    }

    public void bindPhone() {
        // Sends the phone last read in verificationCode, along with the login type and openId
        // taken from the intent.
        userInfoService.bindPhone(loginType, openId, phone);
    }

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onBindPhoneSuccess(String msg, String data) {
        T.show(msg);
        finish();
    }

    @Override
    public void onError(String msg, int code) {
        T.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMSSDK event handler, not only eh.
        SMSSDK.unregisterAllEventHandler();
    }
}
