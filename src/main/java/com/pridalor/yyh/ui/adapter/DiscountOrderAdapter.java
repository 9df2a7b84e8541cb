/*
 * Lists discount orders with an image, the discount price, the original price and a status label.
 * The type set through setType chooses which fields fill the row: hotel stay details for 0, store
 * and goods name for any other value. The same type is reported as the view type of every row, so
 * it should be set before the list is bound.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;

import java.util.List;

/**
 * 优惠订单列表
 */

public class DiscountOrderAdapter extends BaseRecyclerViewAdapter<HotelShopOrderResult> {

    private int type = 0; //订单类型(消费订单：0，特价商品订单：1)

    public DiscountOrderAdapter(Context context, List<HotelShopOrderResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final HotelShopOrderResult data, int position) {
        holder.loadImage(R.id.ivPic,data.getIndexImg())
        .setText(R.id.tvDiscountPrice,"优惠价格："+"￥"+ BigDecimalUtils.getString(data.getPrice(),""))
        .setText(R.id.tvPrice,"原价："+"￥"+BigDecimalUtils.getString(data.getOriginalPrice(),""));
        // For type 0 the room line is the layout name plus the count, so 2 rooms reads the layout
        // name followed by " 2间". The time line joins start, end and night count.
        if (type==0){
            holder.setText(R.id.tvTitle, data.getHotelName())
            .setText(R.id.tvRoomType, data.getLayoutName()+" "+data.getNumber()+"间")
            .setText(R.id.tvTime, data.getStartTime()+"入住"+data.getEndTime()+"离店 "+"共"+data.getStayDays()+"晚")
            .setText(R.id.tvAddress, data.getAddress());
        }else {
            holder.setText(R.id.tvTitle, data.getStoreName())
            .setText(R.id.tvGoodsName, data.getCommodityName())
            .setText(R.id.tvTime, "每天");
        }
        // A state outside "1" to "4" leaves this null, and that null is passed to setText. A null
        // state makes the switch throw NullPointerException.
        String strState = null;
        switch (data.getState()){
            case "1": //待付款
                strState = context.getString(R.string.wait_payment);
                break;
            case "2":  // 使用中
                strState = context.getString(R.string.doing);
                break;
            case "3": //已完成
                strState = context.getString(R.string.finish);
                break;
            case "4": //已取消
                strState = context.getString(R.string.already_cancel);
                break;
        }
        holder.setText(R.id.tvStatus,strState);


    }

    /**
     * Returns the current order type for all rows, so setType changes the view type of the whole
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
