/*
 * Callback-style operations for the demand feature. They publish train and hotel needs, read
 * configuration, list and view needs, and move an order through accept, cancel, complaint, voucher
 * upload and receipt confirmation. Each takes an HttpCallBack first and returns void, so results
 * arrive through the callback. Parameter lists match the ApiService calls one for one, even where
 * names differ: takeOrder matches takeNeedOrder, and needConfig matches getSendNeedConfig.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

/**
 * sendHotelNeed and sendTrainNeed take long runs of String arguments, so the compiler cannot catch
 * two values swapped in position. Only sendTrainNeed adds the int takeType and an addressId at the
 * end. The paged calls take int offset and limit plus a String state or sort.
 */
public interface NeedSource {
    /*发送酒店需求*/
    void sendHotelNeed(HttpCallBack httpCallBack, String name, String liveTime, String leaveTime
            , String classroomType, String number, String address, String contacaIds, String phone, String platformType, String originalPrice, String purchasePrice, String discount, String remark, String pictures);
    /*发送火车票需求*/
    void sendTrainNeed(HttpCallBack httpCallBack, String mouldName, String startingStation, String endStation, String goTime, String shift, String contacaIds, String phone, String platformType, String originalPrice, String purchasePrice, String discount, String remark, String pictures,int takeType,String addressId);
    //需求相关配置
    void needConfig(HttpCallBack httpCallBack);
    //我发布的订单
    void mySendOrder(HttpCallBack httpCallBack,int offset,int limit,String state);
    //我受邀的订单
    void myTakeOrder(HttpCallBack httpCallBack,int offset,int limit,String state);
    //接单
    void takeOrder(HttpCallBack httpCallBack,String id);
    //取消需求
    void cancelSendNeed(HttpCallBack httpCallBack,String id);
    //投诉需求
    void complaintNeedOrder(HttpCallBack httpCallBack,String id, String appealRemark, String pics);
    //需求列表
    void getNeedList(HttpCallBack httpCallBack, int offset, int limit, String sort,String type,String mouldName);
    //需求详情
    void getNeedDetail(HttpCallBack httpCallBack, String id);
    //取消接需求
    void cancelTakeNeedOrder(HttpCallBack httpCallBack, String id);
    //提交凭证
    void uploadVoucher(HttpCallBack httpCallBack, String id, String ids, String receiptRemark);
    //确认收货
    void sureMySendNeed(HttpCallBack httpCallBack, String id);
}
