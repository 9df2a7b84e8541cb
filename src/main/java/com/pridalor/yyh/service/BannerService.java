/*
 * Requests banners of a given type through BannerSourceImpl and hands the resulting list to a
 * listener held in a public field. The listener is read when onSuccess runs, not when getBanner is
 * called, so one set afterwards still receives the result. With no listener set, the data is
 * dropped.
 */
package com.pridalor.yyh.service;

import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.source.impl.BannerSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;

import java.util.List;

public class BannerService {
    private BannerSourceImpl bannerSourceImpl = new BannerSourceImpl();

    public void getBanner(String type) {
        HttpCallBack<List<BannerResult>> httpCallBack = new HttpCallBack<List<BannerResult>>() {
            @Override
            protected void onSuccess(String msg, List<BannerResult> data) {
                if (onBannerCallback != null) {
                    onBannerCallback.onBannerSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        bannerSourceImpl.banner(httpCallBack, type);
    }

    public OnBannerCallback onBannerCallback;

    public interface OnBannerCallback {
        void onBannerSuccess(List<BannerResult> result);
    }

    public void setOnBannerCallback(OnBannerCallback onBannerCallback) {
        this.onBannerCallback = onBannerCallback;
    }
}
