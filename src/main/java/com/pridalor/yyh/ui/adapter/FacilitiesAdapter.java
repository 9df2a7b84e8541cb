/*
 * Shows hotel facilities as an icon loaded from getIcons plus a name, with a missing name shown as
 * empty text; every row reports view type 0.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.FacilitiesResult;

import java.util.List;

/**
 * 酒店设施
 */

public class FacilitiesAdapter extends BaseRecyclerViewAdapter<FacilitiesResult> {

    public FacilitiesAdapter(Context context, List<FacilitiesResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FacilitiesResult data, int position) {
        holder.setText(R.id.tvFacilities, TextUtils.isEmpty(data.getName())?"":data.getName())
                .loadImage(R.id.ivIcon,data.getIcons());

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
