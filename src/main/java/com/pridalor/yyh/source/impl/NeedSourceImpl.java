/*
 * Handles requests for posted needs. These are: the config for the posting form, posting train and
 * hotel needs, listing and reading needs, taking one, uploading a voucher, listing taken or sent
 * orders, confirming, cancelling, and filing a complaint. Every method builds a Retrofit call on
 * the inherited apiService and hands it, with the caller's HttpCallBack, to doRequestData. The
 * class holds no state. Arguments pass through unchanged and in order, and most methods parse
 * their reply data as a plain String.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.NeedConfigResult;
import com.pridalor.yyh.model.NeedDetailResult;
import com.pridalor.yyh.model.NeedListResult;
import com.pridalor.yyh.source.NeedSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import java.util.List;

import retrofit2.Call;

public class NeedSourceImpl extends RequestSource implements NeedSource {
    @Override
    public void needConfig(HttpCallBack httpCallBack) {
        Call<HttpResult<NeedConfigResult>> sendNeedConfig = apiService.getSendNeedConfig();
        doRequestData(httpCallBack,sendNeedConfig);
    }

    @Override
    public void sendTrainNeed(HttpCallBack httpCallBack,String mouldName, String startAddress, String endAddress, String goTime, String shift,String contacaIds, String phone, String platformType, String originalPrice, String purchasePrice, String discount, String remark,String pictures,int takeType,String addressId) {
        Call<HttpResult<String>> httpResultCall = apiService.sendTrainNeed(mouldName, startAddress, endAddress, goTime, shift, contacaIds, phone, platformType, originalPrice, purchasePrice,discount,remark,pictures,takeType,addressId);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void sendHotelNeed(HttpCallBack httpCallBack,String name, String liveTime, String leaveTime, String classroomType, String number, String address,String contacaIds, String phone, String platformType, String originalPrice, String purchasePrice, String discount, String remark,String pictures) {
        Call<HttpResult<String>> httpResultCall = apiService.sendHotelNeed(name, liveTime, leaveTime, classroomType, number, address, contacaIds, phone, platformType, originalPrice, purchasePrice,discount,remark,pictures);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getNeedList(HttpCallBack httpCallBack, int pageNo, int pageSize, String sort, String type, String mouldName) {
        // Takes int paging plus the sort, type and mouldName strings, all forwarded as given.
        Call<HttpResult<List<NeedListResult>>> needList = apiService.getNeedList(pageNo, pageSize, sort, type, mouldName);
        doRequestData(httpCallBack,needList);
    }

    @Override
    public void getNeedDetail(HttpCallBack httpCallBack,String orderId) {
        Call<HttpResult<NeedDetailResult>> needDetail = apiService.getNeedDetail(orderId);
        doRequestData(httpCallBack,needDetail);
    }

    @Override
    public void takeOrder(HttpCallBack httpCallBack,String id) {
        // The apiService method called here is takeNeedOrder, whose name differs from this
        // method's.
        Call<HttpResult<String>> httpResultCall = apiService.takeNeedOrder(id);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void uploadVoucher(HttpCallBack httpCallBack,String id, String ids, String receiptRemark) {
        Call<HttpResult<String>> httpResultCall = apiService.uploadVoucher(id, ids, receiptRemark);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void myTakeOrder(HttpCallBack httpCallBack,int pageNo, int pageSize, String state) {
        // myTakeOrder and mySendOrder share the same parameters and the NeedListResult element
        // type of getNeedList. They differ only in which apiService method they call.
        Call<HttpResult<List<NeedListResult>>> httpResultCall = apiService.myTakeOrder(pageNo, pageSize, state);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void mySendOrder(HttpCallBack httpCallBack,int pageNo,int pageSize,String state) {
        Call<HttpResult<List<NeedListResult>>> httpResultCall = apiService.mySendOrder(pageNo, pageSize, state);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void sureMySendNeed(HttpCallBack httpCallBack,String id) {
        Call<HttpResult<String>> httpResultCall = apiService.sureMySendNeed(id);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void cancelSendNeed(HttpCallBack httpCallBack,String id) {
        // cancelSendNeed and cancelTakeNeedOrder call different apiService methods, each with the
        // same single id argument.
        Call<HttpResult<String>> httpResultCall = apiService.cancelSendNeed(id);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void cancelTakeNeedOrder(HttpCallBack httpCallBack, String id) {
        Call<HttpResult<String>> httpResultCall = apiService.cancelTakeNeedOrder(id);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void complaintNeedOrder(HttpCallBack httpCallBack, String id, String appealRemark, String pics) {
        // id, appealRemark and pics are sent in that order, and the reply data parses as a String.
        Call<HttpResult<String>> httpResultCall = apiService.complaintNeedOrder(id, appealRemark, pics);
        doRequestData(httpCallBack,httpResultCall);
    }
}
