/*
 * Holds the core fields of one need, as NeedDetailResult carries it in its info member: id, state,
 * mould name, platform and take types, two remarks, creation time, two prices and a discount.
 * Every field is a String, including the prices and the discount, so any numeric use needs parsing
 * first, and a field that is never set stays null.
 */
package com.pridalor.yyh.model;

/**
 * The need itself, inside NeedDetailResult.
 */
public class NeedResult {
    private String id;
    private String state;
    private String mouldName;
    private String platformType;
    private String takeType;
    private String remark;
    /**
     * A second note beside remark; the setters never copy one into the other, so each must be set
     * on its own.
     */
    private String receiptRemark;
    private String crtTime;
    private String purchasePrice;
    private String originalPrice;
    /**
     * A String here, while NeedListResult keeps its discount as a BigDecimal; a value moved
     * between them needs converting.
     */
    private String discount;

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

    public String getMouldName() {
        return mouldName;
    }

    public void setMouldName(String mouldName) {
        this.mouldName = mouldName;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getTakeType() {
        return takeType;
    }

    public void setTakeType(String takeType) {
        this.takeType = takeType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReceiptRemark() {
        return receiptRemark;
    }

    public void setReceiptRemark(String receiptRemark) {
        this.receiptRemark = receiptRemark;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
