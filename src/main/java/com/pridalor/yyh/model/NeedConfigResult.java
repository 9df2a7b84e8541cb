/*
 * Holds two posting settings, a BigDecimal discountLevel and a long timeLimit, set and read
 * through plain accessors with no checks or link between them; timeLimit reads 0 until set.
 */
package com.pridalor.yyh.model;

import java.math.BigDecimal;

/**
 * Settings for posting a need.
 */
public class NeedConfigResult {
    private BigDecimal discountLevel;
    private long timeLimit;

    public BigDecimal getDiscountLevel() {
        return discountLevel;
    }

    public void setDiscountLevel(BigDecimal discountLevel) {
        this.discountLevel = discountLevel;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }
}
