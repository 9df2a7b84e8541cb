/*
 * Shows recommended goods with image, name, discount, activity price and original price. Taps on
 * the rush-buy button go to OnRushBuyCallback with the item and the position from its bind.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.GoodsResult;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;

import java.util.List;

/**
 * 首页推荐商品
 */

public class GoodsAdapter extends BaseRecyclerViewAdapter<GoodsResult> {
    public OnRushBuyCallback onRushBuyCallback; //抢购接口回调
    public GoodsAdapter(Context context, List<GoodsResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final GoodsResult data, final int position) {
        holder.loadImage(R.id.ivPic,data.getIndexImg())
        .setText(R.id.tvName,data.getName())
        .setText(R.id.tvCoupons,data.getDiscount()+"折")
        .setText(R.id.tvPrice,"￥"+ BigDecimalUtils.toString(data.getActivityPrice()))
        .setText(R.id.tvOldPrice,"￥"+BigDecimalUtils.toString(data.getPrice()));

        // Without a registered callback the tap does nothing.
        holder.setOnClickListener(R.id.tvRushBuy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRushBuyCallback!=null){
                    onRushBuyCallback.onRushBuySuccess(data,position);
                }
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnRushBuyCallback(OnRushBuyCallback onRushBuyCallback) {
        this.onRushBuyCallback = onRushBuyCallback;
    }

    public interface OnRushBuyCallback{
        void onRushBuySuccess(GoodsResult data,int pos);
    }
}
