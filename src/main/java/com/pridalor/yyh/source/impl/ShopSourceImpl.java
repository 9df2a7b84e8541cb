/*
 * Handles shop requests: discounted, good and nearby shop lists, shop types, shop detail, shop
 * orders, shop entry, goods detail, placing a goods order and reading a shop order's detail. Each
 * method forwards its arguments unchanged and in order to the matching apiService method on the
 * inherited field. It then passes the resulting Call, with the caller's HttpCallBack, to
 * doRequestData. The class keeps no state of its own.
 */
package com.pridalor.yyh.source.impl;

import com.pridalor.yyh.model.DiscountOrderDetailResult;
import com.pridalor.yyh.model.GoodsResult;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.pridalor.yyh.model.HttpResult;
import com.pridalor.yyh.model.ShopDetailResult;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.model.ShopTypeResult;
import com.pridalor.yyh.source.ShopSource;
import com.pridalor.yyh.utils.net.HttpCallBack;
import com.pridalor.yyh.utils.net.RequestSource;

import java.util.List;

import retrofit2.Call;

public class ShopSourceImpl extends RequestSource implements ShopSource {
    @Override
    public void discountShopList(HttpCallBack httpCallBack,int limit,int offset,String lat,String lng,int type) {
        Call<HttpResult<List<ShopResult>>> httpResultCall = apiService.getDiscountShop(limit,offset,lat,lng,type);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getGoodShop(HttpCallBack httpCallBack,int pageNo,int pageSize) {
        Call<HttpResult<List<ShopResult>>> httpResultCall = apiService.getGoodShop(pageNo,pageSize);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getNearbyShop(HttpCallBack httpCallBack,int pageNo, int pageSize, int type, String name,String storeType,String radius) {
        Call<HttpResult<List<ShopResult>>> httpResultCall = apiService.getNearbyShop(pageNo, pageSize, type, name,storeType,radius);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getShopType(HttpCallBack httpCallBack) {
        Call<HttpResult<List<ShopTypeResult>>> shopType = apiService.getShopType();
        doRequestData(httpCallBack,shopType);
    }

    @Override
    public void shopDetail(HttpCallBack httpCallBack,String shopId) {
        Call<HttpResult<ShopDetailResult>> shopDetail = apiService.getShopDetail(shopId);
        doRequestData(httpCallBack,shopDetail);
    }

    @Override
    public void shopOrder(HttpCallBack httpCallBack,String mouldName,String pageNo,String pageSize,String state) {
        Call<HttpResult<List<HotelShopOrderResult>>> call = apiService.getShopOrderList(mouldName,pageNo,pageSize,state);
        doRequestData(httpCallBack,call);
    }

    @Override
    public void shopInto(HttpCallBack httpCallBack,String name, String address, String lat, String lng, String businessStart, String businessEnd, String phone, String attIds, String licenseIds, String storeType) {
        Call<HttpResult<ShopResult>> httpResultCall = apiService.shopInto(name, address, lat, lng, businessStart, businessEnd, phone, attIds, licenseIds,storeType);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void goodsDetail(HttpCallBack httpCallBack,String id,String storeId) {
        // Both the goods id and its storeId are sent, in that order.
        Call<HttpResult<GoodsResult>> httpResultCall = apiService.goodsDetail(id,storeId);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void addGoodsOrder(HttpCallBack httpCallBack,String mouldName, String storeId, String commodityId, String number, String price, String originalPrice, String phone) {
        // Seven order strings are passed in order. As with addHotelOrder, the reply data is a
        // plain String.
        Call<HttpResult<String>> httpResultCall = apiService.addGoodsOrder(mouldName, storeId, commodityId, number, price, originalPrice, phone);
        doRequestData(httpCallBack,httpResultCall);
    }

    @Override
    public void getShopOrderDetail(HttpCallBack httpCallBack,String id) {
        // Uses the same DiscountOrderDetailResult type as getHotelOrderDetail.
        Call<HttpResult<DiscountOrderDetailResult>> httpResultCall = apiService.getShopOrderDetail(id);
        doRequestData(httpCallBack,httpResultCall);
    }

}
