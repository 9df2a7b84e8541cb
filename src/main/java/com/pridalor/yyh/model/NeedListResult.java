/*
 * Carries one row of the need list: id, state and level strings, mould name, poster nickname and
 * logo, creation time, remark, two prices, a discount, file strings, and the hotel and train
 * parts. Prices arrive as strings while discount is a BigDecimal, so a caller that compares or
 * computes with prices must parse them first. No field is checked or derived; each setter stores
 * exactly what it gets.
 */
package com.pridalor.yyh.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A need of the need list.
 */
public class NeedListResult {
    private String id;
    private String state;
    private String level;
    private String mouldName;
    private String nickName;
    private String logoAddress;
    private String crtTime;
    private String remark;
    /**
     * Kept as text, not a number; parsing is needed before any arithmetic, and parsing fails if
     * the text is empty or not numeric.
     */
    private String purchasePrice;
    private String originalPrice;
    /**
     * Unlike NeedResult, whose discount is a String, this one is a BigDecimal, so a value copied
     * between the two types must be converted.
     */
    private BigDecimal discount;
    private List<String> files;
    /**
     * Hotel and train parts are separate objects that nothing here creates, so either reference
     * stays null until its setter is called.
     */
    private TripHotelResult tripHotel;
    private TripTravelResult tripTravel;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMouldName() {
        return mouldName;
    }

    public void setMouldName(String mouldName) {
        this.mouldName = mouldName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLogoAddress() {
        return logoAddress;
    }

    public void setLogoAddress(String logoAddress) {
        this.logoAddress = logoAddress;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public TripHotelResult getTripHotel() {
        return tripHotel;
    }

    public void setTripHotel(TripHotelResult tripHotel) {
        this.tripHotel = tripHotel;
    }

    public TripTravelResult getTripTravel() {
        return tripTravel;
    }

    public void setTripTravel(TripTravelResult tripTravel) {
        this.tripTravel = tripTravel;
    }
}
