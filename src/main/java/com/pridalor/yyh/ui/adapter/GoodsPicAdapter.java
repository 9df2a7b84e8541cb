/*
 * Shows one picture per row; each item is the image source string, handed straight to loadImage.
 * Every row reports view type 0.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.pridalor.yyh.R;

import java.util.List;

/**
 * 产看图片
 */

public class GoodsPicAdapter extends BaseRecyclerViewAdapter<String> {
    public GoodsPicAdapter(Context context, List<String> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final String data, int position) {
        holder.loadImage(R.id.ivPic,data);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
