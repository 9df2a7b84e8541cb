/*
 * Binds nearby shop rows: the picture, name, discount, address and share reward, a distance in
 * kilometers when the item has one, and a question icon that opens a dialog explaining the share
 * reward.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.DCImageLoader;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页-附近的店铺
 */

public class ShopAdapter extends BaseRecyclerViewAdapter<ShopResult> {
    public ShopAdapter(Context context, List<ShopResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopResult data, int position) {
        if (!TextUtils.isEmpty(data.getDistance())) {
            holder.setVisible(R.id.tvDistance, View.VISIBLE);
            // The distance is read as meters, and dividing by 1000 is exact, so "850" becomes 0.85
            // before formatting and gets the km suffix. A non-numeric string throws
            // NumberFormatException.
            BigDecimal distance = new BigDecimal(data.getDistance()).divide(new BigDecimal("1000"));
            holder.setText(R.id.tvDistance, BigDecimalUtils.getString(distance, "")+"km");
        }else {
            // Hiding the view in this branch keeps a recycled row from showing the previous shop's
            // distance.
            holder.setVisible(R.id.tvDistance, View.GONE);
        }
        ImageView ivPic = holder.getView(R.id.ivPic);
        DCImageLoader.load(context, data.getPic(), ivPic);
        holder.setText(R.id.tvName, data.getName())
                .setText(R.id.tvCoupons, data.getDiscount() +"折")
                .setText(R.id.tvAddress, data.getAddress())
                .setText(R.id.tvShareEarnMoney,"分享赚佣金" +data.getRewards());
        holder.setVisible(R.id.tvDistance, TextUtils.isEmpty(data.getDistance())?View.GONE:View.VISIBLE);

        // 分享   赚钱  ？  弹窗
        holder.setOnClickListener(R.id.ivQuestion, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text is fixed and is the same for every row.
                ShowDialog.questionDialog(context,"点击分享链接并成功购买可赚取相应佣金。");
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
