/*
 * Shows cities as rows holding only the city name, bound the same way as the city search list;
 * every row reports view type 0.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.CityResult;

import java.util.List;

/**
 * 城市列表
 */

public class HotAdapter extends BaseRecyclerViewAdapter<CityResult> {
    public HotAdapter(Context context, List<CityResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, CityResult data, int position) {
        holder.setText(R.id.tvCityName,data.getName());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
