/*
 * Holds a hotel's text fields, two BigDecimal prices and three nested lists: facilities, room
 * types and pictures. The getters and setters pass references through unchanged, so the lists are
 * shared with callers and any field that was never set is null. This type is not Serializable,
 * even though its LayoutsResult entries are.
 */
package com.pridalor.yyh.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A discount hotel; pics are its banner pictures.
 */
public class HotelResult {
    private String id;
    private String name;
    private String address;
    private String pic;
    private String discount;
    private String rewards;
    /**
     * The distance is kept as text, and nothing in this type works it out from the address.
     */
    private String distance;
    /**
     * The price and vipPrice are separate values, and nothing here requires one to be lower.
     * Compare them with compareTo, since BigDecimal.equals also weighs scale, so 10.0 and 10.00
     * differ.
     */
    private BigDecimal price;
    private BigDecimal vipPrice;
    private List<FacilitiesResult> facilitiesList;
    private List<LayoutsResult> layouts;
    /**
     * The pictures are BannerResult objects, not plain strings as in GoodsResult, so each picture
     * address is read through getPic().
     */
    private List<BannerResult> pics;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public List<FacilitiesResult> getFacilitiesList() {
        return facilitiesList;
    }

    public void setFacilitiesList(List<FacilitiesResult> facilitiesList) {
        this.facilitiesList = facilitiesList;
    }

    public List<LayoutsResult> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<LayoutsResult> layouts) {
        this.layouts = layouts;
    }

    public List<BannerResult> getPics() {
        return pics;
    }

    public void setPics(List<BannerResult> pics) {
        this.pics = pics;
    }
}
