/*
 * Holds a U-coin balance as three strings: total, usable and frozen amounts. Nothing here keeps
 * the total equal to usable plus frozen, and each must be parsed before arithmetic.
 */
package com.pridalor.yyh.model;

/**
 * U-coin balance.
 */
public class UCoinResult {
    private String totalAmount;
    private String usableAmount;
    private String freezeAmount;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(String usableAmount) {
        this.usableAmount = usableAmount;
    }

    public String getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(String freezeAmount) {
        this.freezeAmount = freezeAmount;
    }
}
