/*
 * Describes one shop: id, name, address, two image strings, discount, rewards, distance, business
 * start and end, phone and a list of picture strings. Every scalar is a String, so distance,
 * discount and hours must be parsed before they are compared or sorted.
 */
package com.pridalor.yyh.model;

import java.util.List;

/**
 * A shop.
 */
public class ShopResult {
    private String id;
    private String name;
    private String address;
    /**
     * pic and indexImg are separate fields; nothing here picks one over the other or fills one
     * from the other.
     */
    private String pic;
    private String indexImg;
    private String discount;
    private String rewards;
    /**
     * Text, not a number, so sorting by this field as a string puts "10" before "9" unless the
     * values are parsed first.
     */
    private String distance;
    /**
     * Start and end are independent strings; no check keeps the start before the end.
     */
    private String businessStart;
    private String businessEnd;
    private String phone;
    /**
     * The list reference is kept as given and is null until set.
     */
    private List<String> picture;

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

    public String getBusinessStart() {
        return businessStart;
    }

    public void setBusinessStart(String businessStart) {
        this.businessStart = businessStart;
    }

    public String getBusinessEnd() {
        return businessEnd;
    }

    public void setBusinessEnd(String businessEnd) {
        this.businessEnd = businessEnd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }
}
