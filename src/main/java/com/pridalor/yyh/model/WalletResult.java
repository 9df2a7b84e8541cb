/*
 * Holds a wallet balance as two strings, brokerageAmount and withdrawAmount, set and read
 * separately with no link between them and no numeric parsing.
 */
package com.pridalor.yyh.model;

/**
 * Wallet balance.
 */
public class WalletResult {
    private String brokerageAmount;
    private String withdrawAmount;

    public String getBrokerageAmount() {
        return brokerageAmount;
    }

    public void setBrokerageAmount(String brokerageAmount) {
        this.brokerageAmount = brokerageAmount;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
