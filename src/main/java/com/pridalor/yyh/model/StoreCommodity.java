/*
 * Holds one item of a shop order: name, index image and discount as strings, with price and
 * activityPrice as BigDecimal.
 */
package com.pridalor.yyh.model;

import java.math.BigDecimal;

/**
 * The goods of a shop order.
 */
public class StoreCommodity {
    private String name;
    private String indexImg;
    private String discount;
    private BigDecimal price;
    /**
     * Stored independently of price; nothing here makes it lower than price or falls back to price
     * when it is null, so a caller choosing which price to show must handle null.
     */
    private BigDecimal activityPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(BigDecimal activityPrice) {
        this.activityPrice = activityPrice;
    }
}
