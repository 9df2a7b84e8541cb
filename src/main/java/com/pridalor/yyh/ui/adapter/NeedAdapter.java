/*
 * Binds demand-order rows: the poster's avatar, nickname, discount, time, prices and remark, a
 * hotel or train section picked by the module name, and a grid of attached pictures. The action
 * button's text depends on the list type given to setType and on the item's state, and an empty
 * text hides the button. A tap passes the list type, position and item to the
 * OnItemBtnClickCallback, which decides what the action does.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.NeedListResult;
import com.pridalor.yyh.model.TripHotelResult;
import com.pridalor.yyh.model.TripTravelResult;
import com.pridalor.yyh.ui.widget.MyGridView;
import com.dorvafen.android.commonlib.utils.DCImageLoader;

import java.util.List;

/**
 * 需求
 */

public class NeedAdapter extends BaseRecyclerViewAdapter<NeedListResult> {

    public OnItemBtnClickCallback onItemBtnClickCallback;
    /**
     * This value is compared with ordinals of MyType.NEED_ABOUT, so setType must be called before
     * binding. Left at 0, it matches whichever constant has ordinal 0.
     */
    private int type;
    /**
     * This field is written on every bind before it is used, because each branch below sets it.
     */
    private String strBtnText;
    public NeedAdapter(Context context, List<NeedListResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final NeedListResult data, final int position) {
        ImageView ivHead = holder.getView(R.id.ivHead);
        DCImageLoader.loadRound(context, data.getLogoAddress(), ivHead);
        holder.setText(R.id.tvNick, data.getNickName())
                .setText(R.id.tvCoupons, data.getDiscount().toPlainString()+"折")
                .setText(R.id.tvTime, data.getCrtTime())
                .setText(R.id.tvOldPrice, "原价￥"+ data.getOriginalPrice())
                .setText(R.id.tvPrice,"￥"+  data.getPurchasePrice());
        // A null remark becomes an empty string, so a recycled row does not keep the previous
        // remark.
        if (data.getRemark()!=null) {
            holder.setText(R.id.tvContent, data.getRemark());
        }else {
            holder.setText(R.id.tvContent,"");
        }


        // --------typeList 接单按钮文字需要改变 ----
        if (type==MyType.NEED_ABOUT.NEED_LIST.ordinal()) {//----typeList  item  中的按钮 “接单”
            strBtnText= context.getString(R.string.receive_order);
        }
        // 发起的需求（订单）
        else if (type == MyType.NEED_ABOUT.NEED_SEND.ordinal()){
            String state = data.getState();
            // This default means that the states "101" and "102", and any state the switch does
            // not list, show the payment text.
            strBtnText = context.getString(R.string.go_payment);// 去付款
            switch (state) {
                case "4":
                    // State "4" gets no button.
                    strBtnText = "";
                    break;
                case "101":
                    strBtnText = context.getString(R.string.go_payment);
                    break;
                case "102":
                    strBtnText = context.getString(R.string.go_payment);
                    break;
                case "103":
                    strBtnText = "退款中";
                    break;
                case "104":
                    strBtnText = "申诉中";
                    break;
                case "0":
                    strBtnText = "取消订单";
                    break;
                // States "1", "2" and "3" all show the appeal text.
                case "1":
                case "2":
                case "3":
                    strBtnText = "申诉";
                    break;
                default:
                    break;
            }
        }
        else {// 订单管理---我的单
            String state = data.getState();
            // In this list, state "1" asks for a proof upload, "2" hides the button and any other
            // state offers to take the order again.
            if (state.equals("1")) {
                strBtnText = context.getString(R.string.upload_certificate);// 上传凭证
            } else if (state.equals("2")) {
                strBtnText = "";
            } else {
                strBtnText = context.getString(R.string.again_take_order);//重新接单
            }
        }
        // Visibility follows the text, so an empty text removes the button.
        holder.setVisible(R.id.tvReceiveOrder, TextUtils.isEmpty(strBtnText)?View.GONE:View.VISIBLE);
        holder.setText(R.id.tvReceiveOrder, strBtnText);
        //-------------------VIP----------------
        String level = data.getLevel();
        // Levels "1" and "2" both show the VIP badge, and any other level hides it. getLevel must
        // not return null.
        if (level.equals("1")){
            holder.setVisible(R.id.ivVIP, View.VISIBLE);
        }else if (level.equals("2")){
            holder.setVisible(R.id.ivVIP, View.VISIBLE);
        }else {
            holder.setVisible(R.id.ivVIP, View.GONE);
        }
        //-------------------模块,酒店,车票-------------------
        String mouldName = data.getMouldName();
        // Both sections are toggled before the switch, so a recycled row shows only the one that
        // matches. A name other than "hotel" or "trainTicket" hides both and matches no case.
        holder.setVisible(R.id.viewHotel, mouldName.equals("hotel")?View.VISIBLE:View.GONE);
        holder.setVisible(R.id.viewTrain, mouldName.equals("trainTicket")?View.VISIBLE:View.GONE);
        switch (mouldName) {
            case "hotel": // 酒店
                TripHotelResult tripHotel = data.getTripHotel();
                if (tripHotel == null) {
                    // A null hotel trip hides the hotel part; the button listener and the picture
                    // grid below are still bound, so a recycled row keeps nothing of its last row.
                    holder.setVisible(R.id.viewHotel, View.GONE);
                    break;
                }
                // The room line joins the room type with the count, so a type 标准间 and a number of
                // 2 give 标准间2间. The stay line joins the check-in date, the check-out date and the
                // number of nights.
                holder.setText(R.id.tvHotelName, tripHotel.getName())
                        .setText(R.id.tvRoomTypeCount, tripHotel.getClassroomType()+tripHotel.getNumber()+"间")
                        .setText(R.id.tvIntoTime, tripHotel.getLiveTime() + "入住" +tripHotel.getLeaveTime()+"离店 共"+tripHotel.getDays()+"晚上")
                        .setText(R.id.tvHotelAddress, tripHotel.getAddress());
                break;
            case "trainTicket": // 车票
                TripTravelResult tripTravel = data.getTripTravel();
                if (tripTravel == null) {
                    // A null travel trip likewise hides the train part and goes on to the listener
                    // and the grid.
                    holder.setVisible(R.id.viewTrain, View.GONE);
                    break;
                }

                holder.setText(R.id.tvTrainShifts, tripTravel.getShift()+"次列车")
                        .setText(R.id.tvStart, tripTravel.getStartingStation())
                        .setText(R.id.tvEnd, tripTravel.getEndStation())
                        .setText(R.id.tvTrainTime, tripTravel.getGoTime());
                break;
        }

        holder.setOnClickListener(R.id.tvReceiveOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemBtnClickCallback!=null) {
                    // type is read when the click happens, so a later setType changes what an
                    // older row reports. The position is the one captured at bind.
                    onItemBtnClickCallback.onItemBtnClickSuccess(type, position, data);
                }

            }
        });

        // A new PicAdapter over the item's files is made on every bind and replaces the grid's
        // previous adapter.
        MyGridView myGridView = holder.getView(R.id.gvPic);
        PicAdapter picAdapter = new PicAdapter(context,data.getFiles());
        myGridView.setAdapter(picAdapter);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemBtnClickCallback(OnItemBtnClickCallback onItemBtnClickCallback) {
        this.onItemBtnClickCallback = onItemBtnClickCallback;
    }

    public interface OnItemBtnClickCallback{
        void onItemBtnClickSuccess(int type, int position, NeedListResult item);
    }
}
