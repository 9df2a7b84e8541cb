/*
 * Callback-style operations for the mall: shop categories, featured and nearby shop pages, shop
 * and goods detail, goods ordering, shop registration, and order listing and detail. Each takes an
 * HttpCallBack first and returns void.
 */
package com.pridalor.yyh.source;

import com.pridalor.yyh.utils.net.HttpCallBack;

/**
 * Paging types differ: getGoodShop and getNearbyShop take int offset and limit, while shopOrder
 * takes them as Strings. In shopInto, the last three Strings attIds, attIds2 and type occupy the
 * positions where ApiService.shopInto has attIds, licenseIds and storeType.
 */
public interface ShopSource {
    /*商城类型*/
    void getShopType(HttpCallBack callBack);
    /*商城批量上架限定商家*/
    void getGoodShop(HttpCallBack httpCallBack, int offset, int limit);

    /*根据分页获取商铺*/
    void getNearbyShop(HttpCallBack httpCallBack, int offset, int limit, int type,
                       String name,
                       String storeType,
                       String radius);
    /*商铺详情*/
    void shopDetail(HttpCallBack httpCallBack,String id);
    /*商品详情*/
    void  goodsDetail(HttpCallBack httpCallBack,String id,String storeId);
    /*商品下单*/
    void addGoodsOrder(HttpCallBack httpCallBack, String mouldName, String storeId, String commodityId, String number, String price, String originalPrice, String phone);
    /*商铺入住*/
    void shopInto(HttpCallBack httpCallback,String name,
                  String address,
                  String lat
            , String lng,
                  String businessStart,
                  String businessEnd,
                  String phone,
                  String attIds,
                  String attIds2,
                  String type);
    /*我的订单*/
    void shopOrder(HttpCallBack httpCallback,String mouldName,String offset, String limit,String status);
    /*订单详情*/
    void  getShopOrderDetail(HttpCallBack httpCallBack,String id);
    
    /**
     * Passes int limit before offset, the order ApiService.getDiscountShop declares.
     */
    void discountShopList(HttpCallBack httpCallBack,int limit, int offset,String lat,String lng,int type);
}
