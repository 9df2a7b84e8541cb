/*
 * Binds each U-coin record to one row: its remark as the title, then its creation time and its
 * amount, all shown as plain text.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.UCoinDetailResult;

import java.util.List;

/**
 * U币账单: remark, time and amount of each record.
 */
public class UCoinBillDetailAdapter extends BaseRecyclerViewAdapter<UCoinDetailResult> {

    public UCoinBillDetailAdapter(Context context, List<UCoinDetailResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, UCoinDetailResult data, int position) {
        holder.setText(R.id.tvTitle, data.getRemark())
                .setText(R.id.tvTime, data.getCrtTime())
                .setText(R.id.tvMoney, data.getAmount());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
