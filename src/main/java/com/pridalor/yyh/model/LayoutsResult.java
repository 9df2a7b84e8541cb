/*
 * A Serializable room-type record with text fields, two BigDecimal prices and a checked flag,
 * behind getters and setters that pass values through. Because it is Serializable, a whole
 * instance, flag included, can travel in an Intent extra. HotelResult and
 * DiscountOrderDetailResult refer to it, but neither of them is Serializable itself.
 */
package com.pridalor.yyh.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A room type of a hotel.
 */
public class LayoutsResult implements Serializable {
    private String id;
    private String name;
    /**
     * The badType, breakfast and freeCharge values are stored as given; this type reads none of
     * them.
     */
    private String badType;
    private String breakfast;
    private String freeCharge;
    private String discount;
    private String size;
    /**
     * The stockNum is a count held as text, so comparing it with a number needs a parse first, and
     * Integer.parseInt throws NumberFormatException on null.
     */
    private String stockNum;
    private String indexImg;
    private BigDecimal price;
    private BigDecimal vipPrice;
    /**
     * A boolean defaults to false, so every room type starts unchecked. Nothing here clears other
     * room types when one is checked, so a single-choice rule has to come from the caller.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBadType() {
        return badType;
    }

    public void setBadType(String badType) {
        this.badType = badType;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getFreeCharge() {
        return freeCharge;
    }

    public void setFreeCharge(String freeCharge) {
        this.freeCharge = freeCharge;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(BigDecimal vipPrice) {
        this.vipPrice = vipPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
