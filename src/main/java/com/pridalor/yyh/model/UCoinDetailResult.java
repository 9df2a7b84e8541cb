/*
 * Holds one U-coin bill row as four strings: remark, amount, crtTime and type. amount is text, so
 * totals need parsing, and type is stored without being interpreted here.
 */
package com.pridalor.yyh.model;

/**
 * A row of the U-coin bill.
 */
public class UCoinDetailResult {
    private String remark;
    private String amount;
    private String crtTime;
    private String type;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
