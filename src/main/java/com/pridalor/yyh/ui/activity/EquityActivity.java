/*
 * Shows the member-benefit screen for the stored user: two grids of three fixed benefit tiles, the
 * user code, and an open-membership button whose label and action depend on whether the user's
 * level is "0". initDataAndView builds the tiles, registers this activity as the UserInfoService
 * callback and requests the equity list. onGetEquitySuccess stores that list, and grid taps open
 * WebViewActivity with the matching entry's content as the URL. Taps made before the list arrives
 * do nothing, and the activity-status callback shows or hides the hint.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.EquityResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.adapter.EquityAdapter;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.ui.widget.MyGridView;
import com.pridalor.yyh.utils.ShareSdkUtils;
import com.dorvafen.android.commonlib.utils.SP;

import java.util.ArrayList;
import java.util.List;

public class EquityActivity extends BaseActivity implements UserInfoService.OnGetActivityStatusCallback, UserInfoService.OnGetEquityCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvYouId)
    TextView tvYouId;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvValidTime)
    TextView tvValidTime;
    @BindView(R.id.gvTop)
    MyGridView gvTop;
    @BindView(R.id.gvBottom)
    MyGridView gvBottom;
    @BindView(R.id.btnOpen)
    AppCompatButton btnOpen;
    @BindView(R.id.tvActivityHint)
    TextView tvActivityHint;
    /**
     * Parallel arrays for the top grid: index i of icons, titles and hints together describe tile
     * i, so the three must stay the same length.
     */
    private int[] icons;
    private String[] titles;
    private String[] hints;

    private int[] iconsBottom;
    private String[] titlesBottom;
    private String[] hintsBottom;
    private MyUserInfo userInfo;
    /**
     * Starts empty so grid taps are ignored until data arrives; onGetEquitySuccess replaces the
     * reference rather than appending. Top tile i reads entry i.
     */
    private List<EquityResult> equityResults = new ArrayList<>();
    private UserInfoService userInfoService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equity;
    }

    @Override
    protected void initDataAndView() {
        tvToolBarTitle.setText(getString(R.string.you_you_card));
        back(toolbar);
        // The lines below call methods on userInfo without a check, so a user object must already
        // be stored under this key before the screen opens.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        icons = new int[]{R.drawable.ic_hy_discount_send, R.drawable.ic_hy_discount_hotel, R.drawable.ic_hy_discount_goods};
        titles = new String[]{"折扣发布", "酒店、商品折扣", "九八折商品"};
        hints = new String[]{"+1次", "折扣权益", "限本人"};

        iconsBottom = new int[]{R.drawable.ic_hy_red_packet, R.drawable.ic_hy_return_u_coin, R.drawable.ic_hy_share_coin};
        titlesBottom = new String[]{"种红包", "预定返U币", "分享赚佣金"};
        hintsBottom = new String[]{"3次/月", "购买就送U币", "分享就能赚钱"};
        tvYouId.setText(String.format(getString(R.string.you_id), userInfo.getUserCode()));
        EquityAdapter equityAdapter = new EquityAdapter(this, icons, titles, hints);
        gvTop.setAdapter(equityAdapter);
        gvTop.setOnItemClickListener((parent, view, position, id) -> {
            // An empty list means the equity request has not answered yet, so the tap does nothing
            // instead of indexing into an empty list.
            if (equityResults.size() != 0) {
                EquityResult equityResult = equityResults.get(position);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webTitle", "详情");
                intent.putExtra("webUrl", equityResult.getContent());
                startActivity(intent);
            }
        });
        EquityAdapter equityBottomAdapter = new EquityAdapter(this, iconsBottom, titlesBottom, hintsBottom);
        gvBottom.setAdapter(equityBottomAdapter);
        gvBottom.setOnItemClickListener((parent, view, position, id) -> {
            if (equityResults.size() != 0) {
                // bottom grid items follow the three top items in the result list
                EquityResult equityResult = equityResults.get(position + 3);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webTitle", "详情");
                intent.putExtra("webUrl", equityResult.getContent());
                startActivity(intent);
            }
        });
        // Level "0" is treated as not yet a member and gets the price label; any other level gets
        // the already-opened label. click uses the same test.
        btnOpen.setText(!userInfo.getLevel().equals("0") ? "已开通" : "399元 立即开通");
        // Both callbacks are set before getEquity is called, so its answer reaches this activity.
        userInfoService = new UserInfoService();
        userInfoService.setOnGetActivityStatusCallback(this);
        userInfoService.setOnGetEquityCallback(this);
        userInfoService.getEquity();
    }


    @OnClick({R.id.btnOpen, R.id.ivToolBarRight})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivToolBarRight:
                ShareSdkUtils.showShare(userInfo.getUserCode());
                break;
            case R.id.btnOpen:
                // Only a level "0" user is sent to payment; for any other level the tap does
                // nothing.
                if (userInfo.getLevel().equals("0")) {
                    Intent intent = new Intent(this, PaymentTypeActivity.class);
                    // Passes the enum ordinal, so the receiver must read it with the same constant
                    // order; reordering MyType.PAYMENT changes which type is meant.
                    intent.putExtra("type", MyType.PAYMENT.HUI_YUAN.ordinal());
                    intent.putExtra("title", "开通会员");
                    intent.putExtra("shareCode", "");
                    intent.putExtra("payMoney", "339");
                    startActivity(intent);
                    // Closes this screen, so going back from the payment screen does not return
                    // here.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onGetActivityStatusSuccess(Boolean status) {
        //是否进行中
        tvActivityHint.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetEquitySuccess(String msg, List<EquityResult> data) {
        // A null list keeps whatever was stored before, so earlier data stays clickable.
        if (data != null) {
            equityResults = data;
        }
    }
}
