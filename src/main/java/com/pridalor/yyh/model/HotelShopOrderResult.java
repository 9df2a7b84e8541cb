/*
 * Holds a hotel or shop order row in one flat type with sixteen fields, so hotel names (hotelName,
 * layoutName) sit beside shop names (storeName, commodityName). Which fields are filled is not
 * decided here, so any of them may be null. The getters and setters pass values through with no
 * checks.
 */
package com.pridalor.yyh.model;

import java.math.BigDecimal;

/**
 * A hotel or shop order of the order list.
 */
public class HotelShopOrderResult {
    private String id;
    /**
     * There are two separate status strings, state and orderState. Nothing here relates one to the
     * other, and both are compared as text.
     */
    private String state;
    private String orderState;
    private String hotelName;
    private String storeName;
    private String commodityName;
    private String layoutName;
    private String address;
    private String phone;
    private String indexImg;
    /**
     * The start and end times are text, not dates, so nothing checks that startTime comes before
     * endTime or that stayDays matches the gap between them.
     */
    private String startTime;
    private String endTime;
    /**
     * The number and stayDays are numbers held as text. Integer.parseInt throws
     * NumberFormatException for null or non-digit text, so any caller doing arithmetic on them
     * must parse the text and handle that exception.
     */
    private String number;
    private String stayDays;
    /**
     * The price and originalPrice are BigDecimal, so their difference through subtract is exact:
     * 120.00 minus 99.50 gives 20.50, where doubles could round.
     */
    private BigDecimal price;
    private BigDecimal originalPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStayDays() {
        return stayDays;
    }

    public void setStayDays(String stayDays) {
        this.stayDays = stayDays;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }
}
