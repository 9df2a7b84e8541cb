/*
 * Shows shop types on an order form as a single choice, where each ShopTypeResult's check flag
 * sets the check icon and the background. A tap clears every item's flag and checks the tapped
 * one. It then reports the item and its bind-time position to the OnChooseShopTypeCallback, if one
 * is set, and rebinds the list so the old choice loses its mark.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.ShopTypeResult;

import java.util.List;

/**
 *行程下单 --店铺---提交订单--
 */

public class ShopIntoShopTypeAdapter extends BaseRecyclerViewAdapter<ShopTypeResult> {
    public OnChooseShopTypeCallback onChooseShopTypeCallback;
    public ShopIntoShopTypeAdapter(Context context, List<ShopTypeResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopTypeResult data, final int position) {
        holder.setVisible(R.id.ivChoose, data.isCheck()?View.VISIBLE:View.GONE)
                .setText(R.id.tvDevice, data.getName())
                .setBgDrawable(R.id.viewItem, data.isCheck()?R.drawable.shape_device_select_bg:R.drawable.shape_device_normal_bg);
        holder.setOnClickListener(R.id.viewShopType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags live on the shared data list, so clearing them all first is what keeps
                // one item checked at a time.
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setCheck(false);
                }
                data.setCheck(true);
                if (onChooseShopTypeCallback!=null) {
                    onChooseShopTypeCallback.onChooseShopTypeSuccess(data, position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnChooseShopTypeCallback(OnChooseShopTypeCallback onChooseShopTypeCallback) {
        this.onChooseShopTypeCallback = onChooseShopTypeCallback;
    }

    public interface OnChooseShopTypeCallback{
        void onChooseShopTypeSuccess(ShopTypeResult shopTypeResult, int position);
    }
}
