/*
 * Withdraws the user's balance to a bound Alipay or WeChat account. initDataAndView reads the
 * bound-account result, the two bind states and the available amount from the launching Intent,
 * then builds two tabs. Selecting a tab sets position and alipayOrWechat and redraws the account
 * row, and the fast and common rows set type. On confirm, tiXian checks the bind state of the
 * selected tab and the amount, then sends the channel, the amount and "quick" or "ordinary" to
 * UserInfoService. The service's callbacks drive the loading indicator and close the screen on
 * success.
 */
package com.pridalor.yyh.ui.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.callback.OnTabSelectedListener;
import com.pridalor.yyh.model.AlipayWxBindResult;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.dorvafen.android.commonlib.utils.T;

public class CashOutActivity extends BaseUiActivity implements UserInfoService.OnTiXianCallback {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.cbCommon)
    CheckBox cbCommon;
    @BindView(R.id.cbFast)
    CheckBox cbFast;

    @BindView(R.id.etOutMoney)
    EditText etOutMoney;
    @BindView(R.id.ivAliPayOrWx)
    ImageView ivAliPayOrWx;
    @BindView(R.id.tvAliPayOrWx)
    TextView tvAliPayOrWx;

    /**
     * Tab labels; their order fixes the tab indexes, with 0 for Alipay and 1 for WeChat.
     */
    private String[] titles;
    /**
     * Index of the selected tab, read by tiXian to choose which bind state to check.
     */
    private int position;
    /**
     * 1 means fast and 2 means common; it starts at 1, so a request sends "quick" unless the
     * common row was tapped.
     */
    private int type = 1;
    /**
     * Channel string passed to the service; onTabSelected keeps it in step with position.
     */
    private String alipayOrWechat = "alipay";
    private AlipayWxBindResult alipayWxBindResult;
    /**
     * Only the value "1" counts as bound, for both this and wechatState; any other value is
     * treated as unbound.
     */
    private String alipayState;
    private String wechatState;
    private UserInfoService userInfoService;
    private String withdrawAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out;
    }

    @Override
    protected void initDataAndView() {
        alipayWxBindResult = (AlipayWxBindResult) getIntent().getSerializableExtra("data");
        alipayState = getIntent().getStringExtra("alipayState");
        wechatState = getIntent().getStringExtra("wechatState");
        withdrawAmount = getIntent().getStringExtra("money");
        setToolbarCenterTitle(R.string.cash_out);
        // The available amount is passed as text and formatted into the can_out_money string as
        // given.
        tvMoney.setText(String.format(getString(R.string.can_out_money), withdrawAmount));
        titles = new String[]{
                getString(R.string.cash_out_alipay),
                getString(R.string.cash_out_wx)
        };

        for (String item : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(item));
        }

        OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both the position and the channel are updated before the row is redrawn, so a
                // confirm that follows uses the new tab.
                position = tab.getPosition();
                if (position == 0) {
                    alipayOrWechat = "alipay";
                    // The account number is shown only when bound; otherwise the row and a toast
                    // both say the account is missing.
                    if (alipayState.equals("1")) {
                        setAliPayOrWx(R.drawable.ic_alipay, "支付宝（" + alipayWxBindResult.getAlipay().getAlipayNumber() + "）");
                    } else {
                        setAliPayOrWx(R.drawable.ic_alipay, "您还未绑定支付宝");
                        T.show("您还未绑定支付宝");
                    }
                } else {
                    alipayOrWechat = "wechat";
                    if (wechatState.equals("1")) {
                        setAliPayOrWx(R.drawable.ic_wx_pay, "微信钱包（" + alipayWxBindResult.getWechat().getNickName() + "）");
                    } else {
                        setAliPayOrWx(R.drawable.ic_wx_pay, "您还未绑定微信");
                        T.show("您还未绑定微信");
                    }
                }

            }
        };

        // The listener is added after the tabs, so it does not fire for the first tab, which is
        // already selected; the lines below draw that first row.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        if (!alipayState.equals("1")) {
            setAliPayOrWx(R.drawable.ic_alipay, "您还未绑定支付宝");
        } else {
            setAliPayOrWx(R.drawable.ic_alipay, "支付宝（" + alipayWxBindResult.getAlipay().getAlipayNumber() + "）");
        }
        // The callback is registered here, before any confirm tap can reach tiXian.
        userInfoService = new UserInfoService();
        userInfoService.setOnTiXianCallback(this);
    }

    public void setAliPayOrWx(int resId, String text) {
        ivAliPayOrWx.setImageResource(resId);
        tvAliPayOrWx.setText(text);
    }

    /**
     * Each row sets both checkboxes, so exactly one stays checked and it matches type.
     */
    @OnClick({R.id.viewFast, R.id.viewCommon, R.id.btnSure})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.viewFast:
                cbFast.setChecked(true);
                cbCommon.setChecked(false);
                type = 1;
                break;
            case R.id.viewCommon:
                cbFast.setChecked(false);
                cbCommon.setChecked(true);
                type = 2;
                break;
            case R.id.btnSure:
                tiXian();
                break;
            default:
        }
    }

    /**
     * The bind state is checked first and the amount second. Only the text "0" and empty text are
     * rejected here; any other input goes to the service as typed.
     */
    public void tiXian() {
        String amount = etOutMoney.getText().toString().trim();
        if (!alipayState.equals("1") && position == 0) {
            T.show("您还为绑定支付宝");
        } else if (!wechatState.equals("1") && position == 1) {
            T.show("您还未绑定微信");
        } else {
            if (amount.equals("0")) {
                T.show("请输入正确的提现金额");
            } else if (isEmpty(amount)) {
                T.show("请输入提现金额");
            } else {
                userInfoService.tiXian(alipayOrWechat, amount, type == 1 ? "quick" : "ordinary");
            }
        }
    }

    /**
     * The service calls loading and complete around its request, and they show and hide the
     * progress indicator.
     */
    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    /**
     * Shows the server message and closes the screen; data is not read.
     */
    @Override
    public void onTiXianSuccess(String msg, String data) {
        T.show(msg);
        finish();
    }
}
