package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

/**
 * Discount hotel requests; results arrive through the callback.
 */
public interface HotelSource {
    /*特惠酒店列表*/
    void discountHotelList(HttpCallBack httpCallBack, int limit, int offset, String lat, String lng, int type, String name);
    /*酒店详情*/
    void hotelDetail(HttpCallBack httpCallBack, String hotelId);
    /*酒店房型*/
    void getHotelLayout(HttpCallBack httpCallBack, int pageNo, int pageSize, String id, String badType);
    /*酒店订单*/
    void hotelOrder(HttpCallBack httpCallBack, String pageNo, String pageSize, String state);
    /*酒店设施*/
    void getHotelDevice(HttpCallBack httpCallBack);
    /*酒店入驻*/
    void hotelInto(HttpCallBack httpCallBack, String hotelName, String address, String lat, String lng, String phone, String facilities, String startDate, String endDate, String licenseIds, String layoutPicIds, String indexImg, String remark);
    /*酒店下单*/
    void addHotelOrder(HttpCallBack httpCallBack, String mouldName, String hotelId, String hotelLayoutId, String number, String price, String originalPrice, String contacaIds, String phone, String days, String liveTime, String leaveTime);
    /*酒店订单详情*/
    void getHotelOrderDetail(HttpCallBack httpCallBack, String id);
    /*取消订单*/
    void cancelDiscountOrder(HttpCallBack httpCallBack, String id);
    /*房型详情*/
    void roomInfo(HttpCallBack httpCallBack, String roomId, String hotelId);
}
