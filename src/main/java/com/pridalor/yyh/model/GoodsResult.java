/*
 * Holds one goods entry: text fields, two BigDecimal prices and two lists of picture addresses,
 * behind getters and setters that pass values through unchanged. Because it is Serializable, the
 * whole entry, lists included, can be handed on by Java serialization.
 */
package com.pridalor.yyh.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A shop's goods.
 */
public class GoodsResult implements Serializable {
    private String id;
    private String name;
    private String remark;
    /**
     * The discount is text, not a number, and nothing here ties it to price or activityPrice.
     */
    private String discount;
    private String indexImg;
    /**
     * BigDecimal keeps amounts such as 19.90 exact where a double could round. Compare prices with
     * compareTo, because equals also compares scale, so 19.9 and 19.90 are not equal.
     */
    private BigDecimal price;
    private BigDecimal activityPrice;
    /**
     * Java serialization writes these lists too, which works with Serializable list classes such
     * as ArrayList. A null list and an empty list are not told apart here.
     */
    private List<String> bannerPics;
    private List<String> detailPics;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(BigDecimal activityPrice) {
        this.activityPrice = activityPrice;
    }

    public List<String> getBannerPics() {
        return bannerPics;
    }

    public void setBannerPics(List<String> bannerPics) {
        this.bannerPics = bannerPics;
    }

    public List<String> getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(List<String> detailPics) {
        this.detailPics = detailPics;
    }
}
