/*
 * Holds the two accounts as nested objects beside their own state strings. The getters and setters
 * pass values through unchanged and never check that a state agrees with its object.
 */
package com.pridalor.yyh.model;

import java.io.Serializable;

/**
 * Bound Alipay and WeChat accounts; a state of "1" means bound.
 */
public class AlipayWxBindResult implements Serializable {
    /**
     * Both nested types implement Serializable because serializing this object also writes these
     * fields when they are non-null; a field of a non-serializable type would throw
     * NotSerializableException.
     */
    private AlipayResult alipay;
    private WechatResult wechat;
    /**
     * The states are text, so test them with "1".equals(state), which gives false rather than an
     * exception when the state is null.
     */
    private String alipayState;
    private String wechatState;

    public AlipayResult getAlipay() {
        return alipay;
    }

    public void setAlipay(AlipayResult alipay) {
        this.alipay = alipay;
    }

    public WechatResult getWechat() {
        return wechat;
    }

    public void setWechat(WechatResult wechat) {
        this.wechat = wechat;
    }

    public String getAlipayState() {
        return alipayState;
    }

    public void setAlipayState(String alipayState) {
        this.alipayState = alipayState;
    }

    public String getWechatState() {
        return wechatState;
    }

    public void setWechatState(String wechatState) {
        this.wechatState = wechatState;
    }

    public static class AlipayResult implements Serializable {
        private String alipayNumber;
        private String realName;

        public String getAlipayNumber() {
            return alipayNumber;
        }

        public void setAlipayNumber(String alipayNumber) {
            this.alipayNumber = alipayNumber;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

    public static class WechatResult implements Serializable {
        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
