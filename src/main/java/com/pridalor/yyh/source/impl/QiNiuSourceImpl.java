/*
 * Requests an upload token: getQiNiuToken builds a Retrofit call with no arguments on the
 * inherited apiService and passes it, with the callback, to doRequestData. The reply data parses
 * as QiNiuResult.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.QiNiuResult;
import com.pridalor.yyh.source.QiNiuSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import retrofit2.Call;

public class QiNiuSourceImpl extends RequestSource implements QiNiuSource {
    @Override
    public void getQiNiuToken(HttpCallBack httpCallBack) {
        Call<HttpResult<QiNiuResult>> qiNiuUpToken = apiService.getQiNiuUpToken();
        doRequestData(httpCallBack,qiNiuUpToken);
    }
}
