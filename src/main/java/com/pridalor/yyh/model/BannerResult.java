package com.pridalor.yyh.model;

/**
 * One banner picture: pic is the image address, url the link it opens.
 */
public class BannerResult {
    /**
     * Not Serializable, so a banner can't be put whole into an Intent extra.
     */
    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
