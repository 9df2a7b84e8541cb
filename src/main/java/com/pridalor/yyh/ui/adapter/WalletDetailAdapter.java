/*
 * Binds each wallet record to one row: its remark as the title, then its creation time and its
 * amount, all shown as plain text.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.WalletDetailResult;

import java.util.List;

/**
 * 钱包明细: remark, time and amount of each record.
 */
public class WalletDetailAdapter extends BaseRecyclerViewAdapter<WalletDetailResult> {

    public WalletDetailAdapter(Context context, List<WalletDetailResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, WalletDetailResult data, int position) {
        holder.setText(R.id.tvTitle, data.getRemark())
                .setText(R.id.tvTime, data.getCrtTime())
                .setText(R.id.tvMoney, data.getAmount());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
