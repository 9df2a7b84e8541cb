/*
 * Handles red packet requests: drawing one by id, reading red packet info, planting one and
 * listing the ones being planted. Each method builds a Retrofit call on the inherited apiService
 * and hands it, with the caller's HttpCallBack, to doRequestData.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.RedPacketInfoResult;
import com.pridalor.yyh.source.RedPacketSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import java.util.List;

import retrofit2.Call;

public class RedPacketSourceImpl extends RequestSource implements RedPacketSource {

    @Override
    public void drawRedEnvelope(HttpCallBack httpCallBack, String id) {
        // The call is declared with the raw HttpResult type, so no data type for the reply is
        // fixed here.
        Call<HttpResult> httpResultCall = apiService.drawRedEnvelope(id);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getRedPacketInfo(HttpCallBack httpCallBack) {
        Call<HttpResult<RedPacketInfoResult>> redPacketInfo = apiService.getRedPacketInfo();
        doRequestData(httpCallBack,redPacketInfo);
    }

    @Override
    public void plantRedPacket(HttpCallBack httpCallBack) {
        Call<HttpResult<String>> httpResultCall = apiService.plantRedPacket();
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getPlantingRedPacket(HttpCallBack httpCallBack) {
        // The list uses the same RedPacketInfoResult element type as getRedPacketInfo.
        Call<HttpResult<List<RedPacketInfoResult>>> httpResultCall = apiService.plantingRedPacket();
        doRequestData(httpCallBack,httpResultCall);
    }

}
