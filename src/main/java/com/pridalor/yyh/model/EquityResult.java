package com.pridalor.yyh.model;

/**
 * A membership benefit; content is shown as HTML.
 */
public class EquityResult {
    /**
     * Holds markup, not plain text, since it is shown as HTML.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
