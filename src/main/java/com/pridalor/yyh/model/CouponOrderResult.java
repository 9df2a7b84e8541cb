/*
 * Four text fields with pass-through getters and setters and no checks; unlike the address and
 * city types, it is not Serializable.
 */
package com.pridalor.yyh.model;

/**
 * A coupon code of a shop order; state "1" means used.
 */
public class CouponOrderResult {
    private String couponCode;
    /**
     * The state is text, not a number, so "1".equals(state) is the check, and it gives false for a
     * null state.
     */
    private String state;
    private String crtTime;
    private String orderId;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
