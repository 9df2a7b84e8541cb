/*
 * Lists shop types as toggleable rows. convert shows the name in the accent colour and marks the
 * row selected when the type is checked. A tap flips the check on the data item itself, asks for
 * that one row to be redrawn and tells OnShopTypeCallback.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.ShopTypeResult;

import java.util.List;

/**
 * 商家类型筛选: a tap toggles the type's check and reports it.
 */
public class ShopTypeAdapter extends BaseRecyclerViewAdapter<ShopTypeResult> {

    private OnShopTypeCallback onShopTypeCallback;

    public ShopTypeAdapter(Context context, List<ShopTypeResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopTypeResult data, final int position) {
        holder.setText(R.id.tvType, data.getName())
                .setTextColor(R.id.tvType, data.isCheck() ? R.color.colorAccent : R.color.colorFirstTextBlack);
        // The row's selected state follows the check as well as the text colour.
        holder.itemView.setSelected(data.isCheck());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored on the ShopTypeResult, so later binds of the same item show
                // the new state.
                data.setCheck(!data.isCheck());
                // Rebinds just this row so its colour and selected state follow the new value;
                // position is the one given at bind time.
                notifyItemChanged(position);
                if (onShopTypeCallback != null) {
                    onShopTypeCallback.onShopTypeSuccess(position, data);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 0.
        return 0;
    }

    public void setOnShopTypeCallback(OnShopTypeCallback onShopTypeCallback) {
        this.onShopTypeCallback = onShopTypeCallback;
    }

    public interface OnShopTypeCallback {
        void onShopTypeSuccess(int position, ShopTypeResult data);
    }
}
