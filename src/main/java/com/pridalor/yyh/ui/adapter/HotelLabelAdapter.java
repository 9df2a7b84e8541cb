/*
 * Shows room-type labels on a hotel detail page as a single choice, where each LayoutsResult's
 * checked flag sets its text color and background. A tap clears every item's flag, checks the
 * tapped one, reports it to the registered callback and rebinds the whole list, so after any tap
 * one label reads as chosen.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.LayoutsResult;

import java.util.List;

/**
 * 酒店详情  标签list
 */

public class HotelLabelAdapter extends BaseRecyclerViewAdapter<LayoutsResult> {
    public OnChooseTypeCallback onChooseTypeCallback;
    public HotelLabelAdapter(Context context, List<LayoutsResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final LayoutsResult data, final int position) {
        holder.setText(R.id.tvType, data.getBadType())
                .setTextColor(R.id.tvType, data.isChecked()?R.color.colorFirstTextBlack: R.color.colorGray);
        holder.setBgDrawable(R.id.containerLayout, data.isChecked()?R.drawable.ic_hotel_label_check:R.drawable.shape_hotel_label);
        // 选中的 类型
        holder.setOnClickListener(R.id.containerLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags live on the data items, so clearing them all before checking this one
                // is what keeps the choice single.
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setChecked(false);
                }
                data.setChecked(true);
                if (onChooseTypeCallback!=null) {
                    // The position passed is the one captured when this row was bound.
                    onChooseTypeCallback.onChooseTypeSuccess(data, position);
                }
                // Rebinding every row redraws the label that just lost its check.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnChooseTypeCallback(OnChooseTypeCallback onChooseTypeCallback) {
        this.onChooseTypeCallback = onChooseTypeCallback;
    }

    public interface  OnChooseTypeCallback{
        void  onChooseTypeSuccess(LayoutsResult layoutsResult,int position);
    }
}
