/*
 * Lists the bookable rooms on a hotel detail page. Each LayoutsResult fills the picture, name,
 * discount, member and original price, breakfast and cancel terms and stock count. Its booking
 * button hands the item and its position to the OnReservePayCallback given to
 * setOnReservePayCallback, and does nothing when no callback is set.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.LayoutsResult;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;

import java.util.List;

/**
 * 酒店详情 选择房间
 */

public class HotelRoomAdapter extends BaseRecyclerViewAdapter<LayoutsResult> {
    public OnReservePayCallback onReservePayCallback;
    public HotelRoomAdapter(Context context, List<LayoutsResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final LayoutsResult data, final int position) {
        // A breakfast value of "1" means breakfast is not included, and any other value means it
        // is. A free-charge value of "1" means the booking cannot be cancelled. Both getters must
        // return non-null strings, since equals is called on them.
        holder.loadImage(R.id.ivPic, data.getIndexImg())
                .setText(R.id.tvRoomName, data.getName())
                .setText(R.id.tvCoupons, data.getDiscount()+"折")
                .setText(R.id.tvPrice, BigDecimalUtils.toString(data.getVipPrice()))
                .setText(R.id.tvOldPrice, BigDecimalUtils.toString(data.getPrice()))
                .setText(R.id.tvRoomSize, data.getBreakfast().equals("1")?"不含早餐":"含早餐")
                .setText(R.id.tvCancel, data.getFreeCharge().equals("1")?"不可取消":"可取消")
                .setText(R.id.tvRoomNumber, String.format(context.getString(R.string.have_room_number),data.getStockNum()));

        // 预定
        holder.setOnClickListener(R.id.viewReservePay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onReservePayCallback!=null){
                    // The position passed is the one captured when this row was bound.
                    onReservePayCallback.onReservePaySuccess(data, position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnReservePayCallback(OnReservePayCallback onReservePayCallback) {
        this.onReservePayCallback = onReservePayCallback;
    }

    public interface OnReservePayCallback{
        void onReservePaySuccess(LayoutsResult layoutsResult,int position);
    }
}
