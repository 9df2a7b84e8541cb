/*
 * Shows the user's U coin figures. On start it titles the toolbar, wires the back button and asks
 * UserInfoService for the balances, which arrive in onUCoinSuccess and fill the usable, total and
 * frozen amounts. Taps open the bill history, open planting and close this screen, or show an
 * explanatory dialog.
 */
package com.pridalor.yyh.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.UCoinResult;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;

public class UCoinActivity extends BaseActivity implements UserInfoService.OnUCoinCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvGetCoin)
    TextView tvGetCoin;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvDongJieCount)
    TextView tvDongJieCount;
    private UserInfoService userInfoService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ucoin;
    }

    @Override
    protected void initDataAndView() {
        tvToolBarTitle.setText(getString(R.string.u_coin));
        back(toolbar);
        userInfoService = new UserInfoService();
        // The callback is registered before the request is sent, so the reply can reach
        // onUCoinSuccess.
        userInfoService.setOnUCoinCallback(this);
        userInfoService.getUCoinInfo();
    }

    /**
     * Five ids are bound but only three are handled below, so the others are ignored.
     */
    @OnClick({R.id.ivQuestion, R.id.tvCoinRule, R.id.tvGoHome, R.id.tvGoPlant, R.id.tvToolbarRight})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvToolbarRight:
                //U币账单
                startActivity(UCoinBillDetailActivity.class);
                break;
            case R.id.tvGoPlant:
                //去种植
                startActivity(PlantRedPacketActivity.class);
                // Closing this screen here means that pressing back on the planting screen does
                // not return to the balance page.
                finish();
                break;
            case R.id.ivQuestion:
                //问号说明
                ShowDialog.questionDialog(this, "U币可以在各个场景内使用可得现金也可换取实物,冻结中的余额会在解冻后方可正常使用。");
                break;
        }
    }


    @Override
    public void onUCoinSuccess(String msg, UCoinResult data) {
        // A null result leaves the three amounts as the layout shows them; no error state is set
        // here.
        if (data != null) {
            tvMoney.setText(data.getUsableAmount());
            tvGetCoin.setText(data.getTotalAmount()); //累计获得U币
            tvDongJieCount.setText(data.getFreezeAmount()); //冻结U币
        }
    }
}
