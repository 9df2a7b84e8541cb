/*
 * Shows the signed-in user's profile page: avatar, name, user code, commission, coin and balance
 * amounts, VIP badge and verification icon, with shortcuts to related screens. UserInfoService is
 * created in initDataAndView and reports back through onUserInfoSuccess, which fills the views
 * from the returned user. A fetch runs on each onStart, on pull-to-refresh and on a UserInfoEvent,
 * and getUserInfo skips the request for logged-out users. Verification is started for a result,
 * and the user object it returns is kept in userInfo.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.event.UserInfoEvent;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.activity.AuthenticationActivity;
import com.pridalor.yyh.ui.activity.DiscountOrderActivity;
import com.pridalor.yyh.ui.activity.EquityActivity;
import com.pridalor.yyh.ui.activity.HotelIntoActivity;
import com.pridalor.yyh.ui.activity.MySendActivity;
import com.pridalor.yyh.ui.activity.MyTakeOrderActivity;
import com.pridalor.yyh.ui.activity.SettingActivity;
import com.pridalor.yyh.ui.activity.ShopIntoActivity;
import com.pridalor.yyh.ui.activity.UCoinActivity;
import com.pridalor.yyh.ui.activity.UserInfoActivity;
import com.pridalor.yyh.ui.activity.WalletActivity;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.DCImageLoader;

import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的界面
 */

public class MineFragment extends BaseFragment implements UserInfoService.OnUserInfoCallback {

    @BindView(R.id.ivAuthentication)
    ImageView ivAuthentication;
    @BindView(R.id.ivVIP)
    ImageView ivVIP;
    @BindView(R.id.ivUserHead)
    ImageView ivUserHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvYouId)
    TextView tvYouId;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.tvHelpYouCount)
    TextView tvHelpYouCount;
    @BindView(R.id.tvCommissionRight)
    TextView tvCommissionRight;
    @BindView(R.id.tvUCoinCount)
    TextView tvUCoinCount;
    @BindView(R.id.tvAllCount)
    TextView tvAllCount;
    @BindView(R.id.tvCouponsCount)
    TextView tvCouponsCount;


    private UserInfoService userInfoService;
    /**
     * Last profile received, either from onUserInfoSuccess or from the verification screen's
     * result.
     */
    private MyUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initDataAndView() {
        userInfoService = new UserInfoService();
        userInfoService.setOnUserInfoCallback(this);
        // Only pull-to-refresh is used on this page; load-more is turned off.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUserInfo();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching on every start refreshes the page whenever the user comes back from one of the
        // screens opened below.
        getUserInfo();
    }

    public void getUserInfo() {
        // Logged-out users get no request; a pull's refresh spinner is finished at once.
        if (isLogin()) {
            userInfoService.getUserInfo();
        } else {
            smartRefresh.finishRefresh();
        }
    }

    /**
     * One handler for all tappable views; several ids share a case, such as the avatar, name and
     * user code, which all open the user info screen.
     */
    @OnClick({R.id.ivUserHead, R.id.ivAuthentication, R.id.tvUCoinCount, R.id.tvYouId, R.id.ivMyCoupons, R.id.ivSet, R.id.viewWallet, R.id.ivVIP,
            R.id.tvUserName, R.id.ivHelpYou, R.id.tvEditInfo, R.id.ivMemberBg, R.id.tvFeedback, R.id.ivDiscountOrder, R.id.tvDiscountOrder, R.id.ivSend, R.id.tvSend,
            R.id.ivTakeOrder, R.id.tvTakeOrder, R.id.ivDiscountHotel, R.id.tvDiscountHotel, R.id.ivDiscountShop, R.id.tvDiscountShop, R.id.viewLeft})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.viewLeft:
                //U币
                startActivity(UCoinActivity.class);
                break;
            case R.id.viewWallet:
                startActivity(WalletActivity.class);
                break;
            case R.id.ivMemberBg:
                startActivity(EquityActivity.class);
                break;
            //用户信息
            case R.id.ivUserHead:
            case R.id.tvUserName:
            case R.id.tvYouId:
                startActivity(UserInfoActivity.class);
                break;
            //设置
            case R.id.ivSet:
                startActivity(SettingActivity.class);
                break;
            //实名认证
            case R.id.ivAuthentication:
                // Request code 8 ties this launch to the case 8 branch in onActivityResult.
                Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                startActivityForResult(intent, 8);
                break;
            //酒店折扣
            case R.id.ivDiscountHotel:
            case R.id.tvDiscountHotel:
                startActivity(HotelIntoActivity.class);
                break;
            //商品折扣
            case R.id.ivDiscountShop:
            case R.id.tvDiscountShop:
                startActivity(ShopIntoActivity.class);
                break;
            case R.id.ivDiscountOrder:
            case R.id.tvDiscountOrder:
                startActivity(DiscountOrderActivity.class);
                break;
            case R.id.ivTakeOrder:
            case R.id.tvTakeOrder:
                startActivity(MyTakeOrderActivity.class);
                break;
            case R.id.ivSend:
            case R.id.tvSend:
                startActivity(MySendActivity.class);
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without returned data nothing is updated.
        if (data != null) {
            switch (requestCode) {
                //实名认证
                case 8:
                    // The verification screen returns the user under "data"; it is only stored
                    // here, and the views keep what the last fetch set.
                    userInfo = (MyUserInfo) data.getSerializableExtra("data");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * loading and complete do nothing here; the refresh spinner is stopped in onUserInfoSuccess
     * instead.
     */
    @Override
    public void loading() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onUserInfoSuccess(String msg, MyUserInfo userInfo) {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        this.userInfo = userInfo;
        DCImageLoader.loadRound(getContext(), userInfo.getPictureAddress(), ivUserHead);
        tvUserName.setText(userInfo.getNickName());
        // you_id is a format string whose placeholder takes the user code.
        tvYouId.setText(String.format(getString(R.string.you_id), userInfo.getUserCode()));
        String shareAmount = BigDecimalUtils.keepNumberBit(new BigDecimal(userInfo.getShareIncomeAmount()), 2);
        tvCommissionRight.setText(shareAmount);
        tvUCoinCount.setText(userInfo.getDeBbAmount());
        String amount = BigDecimalUtils.keepNumberBit(new BigDecimal(userInfo.getDeAvailableAmount()), 2);
        tvAllCount.setText(amount);
        String level = userInfo.getLevel();
        // Levels "1" and "2" both show the VIP badge; any other level hides it.
        if (level.equals("1")) {
            ivVIP.setVisibility(View.VISIBLE);
        } else if (level.equals("2")) {
            ivVIP.setVisibility(View.VISIBLE);
        } else {
            ivVIP.setVisibility(View.GONE);
        }
        String authentication = userInfo.getAuthentication();
        // An empty authentication value leaves the icon as it was; "1" shows the verified icon and
        // any other value the unverified one.
        if (!isEmpty(authentication)) {
            if (authentication.equals("1")) {
                ivAuthentication.setImageResource(R.drawable.ic_authentication);
            } else {
                ivAuthentication.setImageResource(R.drawable.ic_no_authentication);
            }
        }
    }

    @Override
    protected boolean canReceiveEvent() {
        return true;
    }

    @Subscribe
    public void userInfoEvent(UserInfoEvent userInfoEvent){
        // Refetches the profile when a UserInfoEvent is posted; this path calls the service
        // directly instead of going through getUserInfo.
        userInfoService.getUserInfo();
    }
}
