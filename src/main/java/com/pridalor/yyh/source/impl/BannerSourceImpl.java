/*
 * Fetches banner entries for a given type: banner builds a Retrofit call on the inherited
 * apiService and hands it, with the caller's HttpCallBack, to doRequestData. The type string is
 * passed unchanged.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.source.BannerSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import java.util.List;

import retrofit2.Call;

public class BannerSourceImpl extends RequestSource implements BannerSource {
    @Override
    public void banner(HttpCallBack httpCallBack, String type) {
        Call<HttpResult<List<BannerResult>>> banner = apiService.getBanner(type);
        doRequestData(httpCallBack,banner);
    }
}
