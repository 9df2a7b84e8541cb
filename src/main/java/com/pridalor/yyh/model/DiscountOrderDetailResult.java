/*
 * Gathers one order row together with the hotel, store, coupon and person records around it, all
 * held as references to the other model types. The getters and setters pass those references
 * through, so any part that was never set is null and callers must check it before use. This type
 * does not implement Serializable, so it cannot go through Java serialization even though some of
 * its parts can.
 */
package com.pridalor.yyh.model;

import java.util.List;

/**
 * Detail of a hotel or shop order.
 */
public class DiscountOrderDetailResult {
    private HotelShopOrderResult info;
    private LayoutsResult hotelLayout;
    private TripHotelResult tripHotel;
    /**
     * The contacts are MyUserInfo objects, whose equals compares only ids, so contains or remove
     * on this list matches a person by id.
     */
    private List<MyUserInfo> contacts;
    private ShopResult store;
    private StoreCommodity storeCommodity;
    /**
     * The getter returns the stored list itself rather than a copy, so changing it through the
     * getter changes this object's list.
     */
    private List<CouponOrderResult> couponOrderList;

    public HotelShopOrderResult getInfo() {
        return info;
    }

    public void setInfo(HotelShopOrderResult info) {
        this.info = info;
    }

    public LayoutsResult getHotelLayout() {
        return hotelLayout;
    }

    public void setHotelLayout(LayoutsResult hotelLayout) {
        this.hotelLayout = hotelLayout;
    }

    public TripHotelResult getTripHotel() {
        return tripHotel;
    }

    public void setTripHotel(TripHotelResult tripHotel) {
        this.tripHotel = tripHotel;
    }

    public List<MyUserInfo> getContacts() {
        return contacts;
    }

    public void setContacts(List<MyUserInfo> contacts) {
        this.contacts = contacts;
    }

    public ShopResult getStore() {
        return store;
    }

    public void setStore(ShopResult store) {
        this.store = store;
    }

    public StoreCommodity getStoreCommodity() {
        return storeCommodity;
    }

    public void setStoreCommodity(StoreCommodity storeCommodity) {
        this.storeCommodity = storeCommodity;
    }

    public List<CouponOrderResult> getCouponOrderList() {
        return couponOrderList;
    }

    public void setCouponOrderList(List<CouponOrderResult> couponOrderList) {
        this.couponOrderList = couponOrderList;
    }
}
