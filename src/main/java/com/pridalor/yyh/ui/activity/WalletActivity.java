/*
 * Shows the user's wallet: withdrawable balance, commission, and whether Alipay and WeChat
 * accounts are bound; it also starts cash-out and recharge. onResume asks UserInfoService for the
 * wallet info and the bind status, and the service answers through the callback methods this
 * activity implements. Binding WeChat is a chain: ShareSDK authorization stores the openId and
 * sets isBindWx, then a status refresh triggers bindWeiXin, and success refreshes the status once
 * more. Recharge goes channel choice, then amount dialog, then payment(); the returned charge is
 * handed to Ping++, and its result comes back in onActivityResult.
 */
package com.pridalor.yyh.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.AlipayWxBindResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.WalletResult;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.pridalor.yyh.utils.ShareSdkUtils;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.T;

/**
 * 我的钱包
 */

public class WalletActivity extends BaseActivity implements
        UserInfoService.OnAlipayWxBindStatusCallback,
        ShareSdkUtils.OnShareSDKAutoCallback,
        UserInfoService.OnGetWalletInfoCallback,
        UserInfoService.OnBindWeChatCallback,
        UserInfoService.OnPaymentCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvCommission)
    TextView tvCommission;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvAlipay)
    TextView tvAlipay;
    @BindView(R.id.tvWx)
    TextView tvWx;
    @BindView(R.id.tvAlipayBind)
    TextView tvAlipayBind;
    @BindView(R.id.tvWxBind)
    TextView tvWxBind;
    /**
     * openId, userIcon and userName are filled by a successful ShareSDK authorization and later
     * sent by bindWeiXin.
     */
    private String openId;
    private String userIcon;
    private String userName;
    /**
     * Withdrawable amount from the last wallet-info result; it is passed to CashOutActivity as the
     * "money" extra.
     */
    private String withdrawAmount;
    /**
     * channel and payMoney are set by the recharge dialogs before payment() reads them.
     */
    private String channel;
    private String payMoney;
    /**
     * Bind states from the last status result; "1" is treated as bound everywhere in this class,
     * and both stay null until the first result arrives.
     */
    private String alipayState;
    private String wechatState;
    private UserInfoService userInfoService;
    private MyUserInfo userInfo;
    /**
     * Set after WeChat authorization so that the next status result sends the bind request once.
     */
    private boolean isBindWx;
    /**
     * Last full bind-status result, forwarded to CashOutActivity as the "data" extra.
     */
    private AlipayWxBindResult bindResult;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_activity;
    }



    @Override
    protected void initDataAndView() {
        tvToolBarTitle.setText(getString(R.string.wallet));
        back(toolbar);


        // userInfo is kept but not read again in this class.
        userInfo = getUserInfo();



        // The service is created here and not in onResume, so one instance with all four callbacks
        // registered serves the activity's whole life.
        userInfoService = new UserInfoService();
        userInfoService.setOnAlipayWxBindStatusCallback(this);
        userInfoService.setOnGetWalletInfoCallback(this);
        userInfoService.setOnBindWeChatCallback(this);
        userInfoService.setOnPaymentCallback(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after cash-out, binding Alipay or
        // paying, so both the balance and the bind labels are refreshed.
        userInfoService.getWalletInfo();
        getStatus();

    }

    /**
     * Asks for the bind status; the answer arrives in onAlipayWxBindStatusSuccess, which may go on
     * to bind WeChat.
     */
    public void getStatus() {
        userInfoService.getAlipayWxBindStatus();
    }






    @OnClick({R.id.viewAlipay, R.id.viewWx, R.id.tvCashOut,R.id.tvRecharge, R.id.tvToolbarRight, R.id.ivQuestion})
    public void click(View view){
        switch (view.getId()){
            case R.id.tvToolbarRight:
                //跳到钱包明细
                startActivity(WalletDetailActivity.class);

                break;
            case R.id.ivQuestion:
                ShowDialog.questionDialog(this,"佣金是分享给其他人成功购买各个商铺的商品后赚取的也可用来提现。");
                break;
            case R.id.viewAlipay:
                //跳转到绑定支付宝页面
                startActivity(BindAlipayActivity.class);


                break;
            case R.id.viewWx:
                // A state of "1" means WeChat is already bound; any other value, or none yet,
                // starts a ShareSDK authorization, whose result arrives in onShareSDKAutoSuccess.
                if (!"1".equals(wechatState)) {
                    ShareSdkUtils.shareAuto(Wechat.NAME, this, this);
                }else {
                    T.show("您已绑定");
                }


                break;
            case R.id.tvCashOut:
                // Cash-out opens only when at least one account is known to be bound; the bind
                // result, both states and the withdrawable amount go along as extras.
                if ("1".equals(alipayState) || "1".equals(wechatState)) {
                    Intent intent = new Intent(this, CashOutActivity.class);
                    intent.putExtra("data",bindResult);
                    intent.putExtra("alipayState",alipayState);
                    intent.putExtra("wechatState",wechatState);
                    intent.putExtra("money", withdrawAmount);
                    startActivity(intent);
                }else {
                    T.show("请先绑定支付宝或微信账号");
                }

                break;
           case R.id.tvRecharge:

               new AlertDialog.Builder(this).setTitle("请选择充值方式")
                       .setItems(new String[]{"支付宝", "微信"},
                               new DialogInterface.OnClickListener() {

                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       // Item 0 is Alipay, so it maps to "alipay"; item 1 (WeChat)
                                       // maps to "wx". The amount dialog opens only after a choice
                                       // is made.
                                       if (which == 0) {
                                           channel = "alipay";
                                       }else {
                                           channel = "wx";
                                       }
                                       showInputDialog();
                                   }
                               }).show();


               break;
        }
    }

    /**
     * Builds the amount dialog from input_recharge_money; etMoney is read only when the positive
     * button is pressed.
     */
    public void showInputDialog() {

        View view = LayoutInflater.from(this)
                .inflate(R.layout.input_recharge_money, null);
        EditText etMoney = view.findViewById(R.id.etMoney);
        new AlertDialog.Builder(this)
                .setTitle("请输入充值金额")
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payMoney = etMoney.getText().toString().trim();
                        // An empty amount, or one of only zeros and a point such as "0" or
                        // "0.0", is turned away here.
                        if (payMoney.matches("0*\\.?0*")) {
                            T.show("请输入大于0的数");

                        }else {
                            //去支付
                            payment();
                        }

                    }
                })
                .show();

    }

    /**
     * Sends the amount and channel as a DEPOSIT payment; the result comes back in
     * onPaymentSuccess.
     */
    public void payment() {
        userInfoService.payment(payMoney, channel, "", MyType.PAYMENT_TYPE.DEPOSIT.name(), "");
    }


    /**
     * loading and complete let the service show and hide the base class's loading indicator around
     * its requests.
     */
    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    //获取钱包余额
    @Override
    public void onGetWalletInfoSuccess(String msg, WalletResult walletResult) {
        // A null result leaves the previous balance, and the previous withdrawAmount, in place.
        if (walletResult != null) {

            withdrawAmount = walletResult.getWithdrawAmount();
            tvMoney.setText(withdrawAmount);
            tvCommission.setText(walletResult.getBrokerageAmount());
        }
    }


    @Override
    public void onShareSDKAutoSuccess(String type, String openId, String userIcon, String userName) {
        L.e("openId == " + openId);
        L.e("userIcon == " + userIcon);
        L.e("userName == " + userName);
        // The authorization values are only stored here; the bind request waits until the status
        // refresh below confirms the current state.
        this.openId = openId;
        this.userIcon = userIcon;
        this.userName = userName;

        T.show("授权成功");
        isBindWx = true;
        getStatus();
    }


    public void bindWeiXin() {
        userInfoService.bindWeiXin(openId, userName, userIcon);
    }



    @Override
    public void onAlipayWxBindStatusSuccess(String msg, AlipayWxBindResult alipayWxBindResult) {
        L.e("----------------获取绑定状态");
        if (alipayWxBindResult != null) {
            bindResult = alipayWxBindResult;
            alipayState = alipayWxBindResult.getAlipayState();
            wechatState = alipayWxBindResult.getWechatState();
            // Only a state of "1" fills in the account number and real name; any other state
            // leaves the labels as they are.
            if (alipayState.equals("1")) {
                AlipayWxBindResult.AlipayResult alipay = alipayWxBindResult.getAlipay();
                tvAlipay.setText(alipay.getAlipayNumber());
                tvAlipayBind.setText(alipay.getRealName());
            }
            if (wechatState.equals("1")) {
                AlipayWxBindResult.WechatResult wechat = alipayWxBindResult.getWechat();
                tvWx.setText(wechat.getNickName());
                tvWxBind.setText("已绑定");
            }


            // isBindWx is cleared before bindWeiXin so that the getStatus call in
            // onBindWeChatSuccess does not bind again and loop.
            if (!TextUtils.isEmpty(openId) && isBindWx) {
                isBindWx = false;
                bindWeiXin();
            }

        }
    }

    @Override
    public void onBindWeChatSuccess(String msg, String data) {
        L.e("------------------绑定微信");
        T.show(msg);
        getStatus();
    }

    @Override
    public void onPaymentSuccess(String msg, Object data) {
        // The charge object from the service is serialized to JSON, the string form that
        // Pingpp.createPayment takes; the payment screen then reports back through
        // onActivityResult.
        String dataStr = new Gson().toJson(data);

        // Turns on the Ping++ SDK's debug mode before each payment.
        Pingpp.DEBUG = true;
        Pingpp.createPayment(this, dataStr);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("走支付回调");

        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                L.e(result + "\n" + errorMsg + "\n" + extraMsg);

                // After a successful payment only the bind status is re-requested; the balance
                // refreshes in onResume, which runs after onActivityResult when the activity comes
                // back.
                if (result.equals("success")) {
                    T.show("支付成功");
                    getStatus();
                }else if (result.equals("cancel")) {
                    T.show("您已取消支付");
                }else if (result.equals("fail")) {
                    T.show("支付失败");
                }


            }
        }
    }
}
