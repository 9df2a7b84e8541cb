/*
 * Adapter over map places (PoiItem) for picking an address. convert sets nothing from the item, so
 * each row keeps its layout as inflated, and all rows share one view type.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 首页  -选择地址
 */

public class MapAddressAdapter extends BaseRecyclerViewAdapter<PoiItem> {
    public MapAddressAdapter(Context context, List<PoiItem> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiItem data, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
