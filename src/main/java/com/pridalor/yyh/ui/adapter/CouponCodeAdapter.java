/*
 * Lists coupon codes, one per row, and shows empty text when a code is missing.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.CouponOrderResult;

import java.util.List;

/**
 * 优惠券码
 */

public class CouponCodeAdapter extends BaseRecyclerViewAdapter<CouponOrderResult> {

    public CouponCodeAdapter(Context context, List<CouponOrderResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CouponOrderResult data, int position) {
        holder.setText(R.id.tvCouponCode, TextUtils.isEmpty(data.getCouponCode())?"":data.getCouponCode());
        // The divider is hidden for state "1" and shown for any other state. A null state would
        // throw NullPointerException here, since equals is called on it.
        holder.setVisible(R.id.viewLine,data.getState().equals("1")? View.GONE:View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
