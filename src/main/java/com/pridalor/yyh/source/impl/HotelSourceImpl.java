/*
 * Handles hotel requests: discounted hotel search, hotel detail and layouts, the hotel order list,
 * hotel devices, hotel entry, placing, reading and cancelling orders, and room info. Each method
 * turns its arguments into a Retrofit call on the inherited apiService and passes that Call, with
 * the caller's HttpCallBack, to doRequestData. Arguments go through unchanged and in the same
 * order, so the parameter order here must match the order apiService declares. The class holds no
 * state of its own.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.DiscountOrderDetailResult;
import com.pridalor.yyh.model.HotelDeviceResult;
import com.pridalor.yyh.model.HotelResult;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.LayoutsResult;
import com.pridalor.yyh.model.RoomInfoResult;
import com.pridalor.yyh.source.HotelSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import java.util.List;

import retrofit2.Call;

public class HotelSourceImpl extends RequestSource implements HotelSource {
    @Override
    public void discountHotelList(HttpCallBack httpCallBack,int limit,int offset,String lat,String lng,int type,String name) {
        Call<HttpResult<List<HotelResult>>> hotelResultCall = apiService.getDiscountHotel(limit,offset,lat,lng,type,name);
        doRequestData(httpCallBack,hotelResultCall);
    }

    @Override
    public void hotelDetail(HttpCallBack httpCallBack,String hotelId) {
        Call<HttpResult<HotelResult>> detail = apiService.getHotelDetail(hotelId);
        doRequestData(httpCallBack,detail);
    }

    @Override
    public void getHotelLayout(HttpCallBack httpCallBack,int pageNo,int pageSize,String id,String badType) {
        Call<HttpResult<List<LayoutsResult>>> httpResultCall = apiService.getHotelLayouts(pageNo,pageSize,id,badType);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void hotelOrder(HttpCallBack httpCallBack,String pageNo,String pageSize,String state) {
        Call<HttpResult<List<HotelShopOrderResult>>> call = apiService.getHotelOrderList(pageNo,pageSize,state);
        doRequestData(httpCallBack,call);
    }

    @Override
    public void getHotelDevice(HttpCallBack httpCallBack) {
        Call<HttpResult<List<HotelDeviceResult>>> httpResultCall = apiService.getHotelDevice();
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void hotelInto(HttpCallBack httpCallBack,String hotelName, String address, String lat, String lng, String phone, String facilities, String startDate, String endDate, String licenseIds, String layoutPicIds, String indexImg, String remark) {
        Call<HttpResult<HotelResult>> hotelResultCall = apiService.hotelInto(hotelName, address, lat, lng, phone, facilities, startDate, endDate, licenseIds, layoutPicIds, indexImg, remark);
        doRequestData(httpCallBack,hotelResultCall);
    }

    @Override
    public void addHotelOrder(HttpCallBack httpCallBack,String mouldName,String hotelId, String hotelLayoutId, String number, String price, String originalPrice, String contacaIds, String phone, String days, String liveTime, String leaveTime) {
        Call<HttpResult<String>> httpResultCall = apiService.addHotelOrder(mouldName,hotelId, hotelLayoutId, number, price, originalPrice, contacaIds, phone, days, liveTime, leaveTime);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getHotelOrderDetail(HttpCallBack httpCallBack, String id) {
        // Uses the same DiscountOrderDetailResult type as the shop order detail call.
        Call<HttpResult<DiscountOrderDetailResult>> httpResultCall = apiService.getHotelOrderDetail(id);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void cancelDiscountOrder(HttpCallBack httpCallBack, String id) {
        Call<HttpResult<String>> httpResultCall = apiService.cancelDiscountOrder(id);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void roomInfo(HttpCallBack httpCallBack, String roomId, String hotelId) {
        // roomId comes before hotelId, matching the order apiService expects.
        Call<HttpResult<RoomInfoResult>> roomInfo = apiService.getRoomInfo(roomId, hotelId);
        doRequestData(httpCallBack,roomInfo);
    }
}
