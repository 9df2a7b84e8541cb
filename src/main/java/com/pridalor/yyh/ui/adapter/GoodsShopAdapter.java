/*
 * Shows the shops selling goods, each as an image from getIndexImg with the shop name; every row
 * reports view type 0.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.ShopResult;

import java.util.List;

/**
 * 商品商家
 */

public class GoodsShopAdapter extends BaseRecyclerViewAdapter<ShopResult> {
    public GoodsShopAdapter(Context context, List<ShopResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopResult data, int position) {
        holder.loadImage(R.id.ivPic,data.getIndexImg())
        .setText(R.id.tvName,data.getName());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
