/*
 * Pairs one shop, held as a ShopResult in baseStore, with its goods in the commodities list; both
 * are null until set, and the list reference is kept as given.
 */
package com.pridalor.yyh.model;

import java.util.List;

/**
 * A shop and its goods.
 */
public class ShopDetailResult {
    private ShopResult baseStore;
    private List<GoodsResult> commodities;

    public ShopResult getBaseStore() {
        return baseStore;
    }

    public void setBaseStore(ShopResult baseStore) {
        this.baseStore = baseStore;
    }

    public List<GoodsResult> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<GoodsResult> commodities) {
        this.commodities = commodities;
    }
}
