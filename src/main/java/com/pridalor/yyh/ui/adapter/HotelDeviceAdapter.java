/*
 * Binds facility options on a hotel order form. Each HotelDeviceResult shows its icon, loaded with
 * Glide, and its name, and a state of 1 marks it selected with a check icon and the selected
 * background. No click is handled here, so the selection comes from whatever sets the state on the
 * items.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.HotelDeviceResult;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 *行程下单  --酒店---提交订单----
 */

public class HotelDeviceAdapter extends BaseRecyclerViewAdapter<HotelDeviceResult> {
    public HotelDeviceAdapter(Context context, List<HotelDeviceResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, HotelDeviceResult data, int position) {
        ImageView ivDevice =  holder.getView(R.id.ivDevice);
        Glide.with(context).load(data.getIcons())
                .into(ivDevice);
        holder.setText(R.id.tvDevice, data.getName());
        // Only state 1 counts as selected, and any other value shows the normal look.
        holder.setVisible(R.id.ivChoose, data.getState()==1?View.VISIBLE:View.GONE);
        holder.setBgDrawable(R.id.viewItem, data.getState()==1?R.drawable.shape_device_select_bg:R.drawable.shape_device_normal_bg);

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
