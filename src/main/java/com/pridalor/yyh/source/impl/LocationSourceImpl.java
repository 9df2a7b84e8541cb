/*
 * Looks up cities: getting the full city list, and getting the city record for a given name. Each
 * request is built as a Retrofit call on the inherited apiService and passed, with the callback,
 * to doRequestData.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.CityResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.source.LocationSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import java.util.List;

import retrofit2.Call;

public class LocationSourceImpl extends RequestSource implements LocationSource {
    @Override
    public void chooseCity(HttpCallBack httpCallBack) {
        Call<HttpResult<List<CityResult>>> httpResultCall = apiService.cityList();
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getCityId(HttpCallBack httpCallBack, String cityName) {
        // The reply is a single CityResult, not a list.
        Call<HttpResult<CityResult>> cityId = apiService.getCityId(cityName);
        doRequestData(httpCallBack,cityId);
    }
}
