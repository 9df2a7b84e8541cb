/*
 * Adapter over plain strings for nearby shops. convert binds nothing from the item, so every row
 * shows its layout as inflated.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * 首页附近的店铺数据
 */

public class NearbyShopAdapter extends BaseRecyclerViewAdapter<String> {
    public NearbyShopAdapter(Context context, List<String> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, String data, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
