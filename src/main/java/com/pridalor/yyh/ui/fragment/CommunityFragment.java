/*
 * Shows the community banner and keeps a RongIM chat connection for the logged-in user, with two
 * buttons that open the red-packet and conversation screens. Setup fetches the banner through
 * BannerService, which answers in onBannerSuccess, and then tries to connect. onResume tries to
 * connect again until a connection has succeeded, which isConnect records.
 */
package com.pridalor.yyh.ui.fragment;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.BannerService;
import com.pridalor.yyh.ui.activity.ConversationListActivity;
import com.pridalor.yyh.ui.activity.PlantRedPacketActivity;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

public class CommunityFragment extends BaseFragment implements BannerService.OnBannerCallback {

    @BindView(R.id.banner)
    ConvenientBanner banner;

    private BannerService bannerService;
    /**
     * Set true only in the connect success callback, so a refused token or an error leaves it
     * false and the next onResume connects again.
     */
    private boolean isConnect = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initDataAndView() {
        getBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isConnect) {
            connect();
        }
    }

    @OnClick({R.id.viewRed, R.id.viewChat})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.viewRed:
                startActivity(PlantRedPacketActivity.class);
                break;
            case R.id.viewChat:
                startActivity(ConversationListActivity.class);
                break;
        }
    }

    public void getBanner() {
        bannerService = new BannerService();
        bannerService.setOnBannerCallback(this);
        // The banner type is sent as the enum constant's zero-based position plus one, so the
        // first constant would be sent as "1".
        bannerService.getBanner(String.valueOf(MyType.BannerType.COMMUNITY_BANNER.ordinal() + 1));

        connect();
    }

    public void connect() {
        if (isLogin()) {
            MyUserInfo userInfo = SP.getObj("userInfo", MyUserInfo.class);
            // A connection is only tried when the stored user record holds a non-empty RongIM
            // token; otherwise nothing happens and isConnect stays false.
            if (!isEmpty(userInfo.getRongToken())) {
                showLoading();
                // Every answer, a refused token too, hides the loading indicator.
                RongIM.connect(userInfo.getRongToken(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String userId) {
                        hideLoading();
                        isConnect = true;
                        L.e("融云连接成功 == " + userId);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        hideLoading();
                        L.e("融云error == " + errorCode.getMessage() + "\nvalue" + errorCode.getValue());
                    }
                });
            }
        }
    }

    @Override
    public void onBannerSuccess(List<BannerResult> bannerList) {
        // A null list leaves the banner as it was.
        if (bannerList != null) {
            initBanner(banner, bannerList);
        }
    }
}
