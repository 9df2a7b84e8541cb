/*
 * Holds red packet data: id, amount, consume, regulation, and usable and withdrawable amounts as
 * strings, plus the two long timings countDown and matureTime. Amounts are text, so arithmetic on
 * them needs parsing first.
 */
package com.pridalor.yyh.model;

/**
 * Red packet activity info, or one planted red packet.
 */
public class RedPacketInfoResult {
    private String id;
    private String amount;
    private String consume;
    private String regulation;
    private String usableAmount;
    private String withdRawable;
    /**
     * A primitive long, so a value never set reads as 0 rather than null, and a caller cannot tell
     * an unset value from a true zero.
     */
    private long countDown;
    /**
     * Same as countDown: it defaults to 0 when unset, and nothing here relates it to countDown.
     */
    private long matureTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getRegulation() {
        return regulation;
    }

    public void setRegulation(String regulation) {
        this.regulation = regulation;
    }

    public String getUsableAmount() {
        return usableAmount;
    }

    public void setUsableAmount(String usableAmount) {
        this.usableAmount = usableAmount;
    }

    public String getWithdRawable() {
        return withdRawable;
    }

    public void setWithdRawable(String withdRawable) {
        this.withdRawable = withdRawable;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public long getMatureTime() {
        return matureTime;
    }

    public void setMatureTime(long matureTime) {
        this.matureTime = matureTime;
    }
}
