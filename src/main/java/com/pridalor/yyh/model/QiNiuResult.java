package com.pridalor.yyh.model;

/**
 * Upload token and the domain uploaded pictures are served from.
 */
public class QiNiuResult {
    /**
     * A plain holder with no checks. Both values stay null until set.
     */
    private String token;
    private String domain;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
