/*
 * Binds hotel rows in a list. Each HotelResult fills a picture, name, distance, address, discount,
 * original and member price and share reward, and a question icon opens a dialog that explains the
 * reward. The item's distance string is read as meters and shown in kilometers through the
 * distance field, and the distance view is hidden when the item has none.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.HotelResult;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.DCImageLoader;

import java.math.BigDecimal;
import java.util.List;

/**
 * 酒店列表数据
 */

public class HotelAdapter extends BaseRecyclerViewAdapter<HotelResult> {
    /**
     * Holds the last parsed distance; a row with an empty distance hides its distance instead.
     */
    private String distance;
    public HotelAdapter(Context context, List<HotelResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final HotelResult data, int position) {

        if (!TextUtils.isEmpty(data.getDistance())) {
            // The raw distance is in meters and is divided by 1000. The division is exact because
            // 1000 has only the factors 2 and 5, so "2500" gives 2.5 and "12" gives 0.012 without
            // an ArithmeticException. A non-numeric string throws NumberFormatException.
            distance = BigDecimalUtils.getString(new BigDecimal(data.getDistance()).divide(new BigDecimal("1000")), "");
        }
        ImageView ivPic = holder.getView(R.id.ivPic);
        DCImageLoader.load(context, data.getPic(), ivPic);
        holder.setText(R.id.tvName, data.getName())
                .setText(R.id.tvDistance, String.format(context.getString(R.string.distance_you), distance))
                .setText(R.id.tvAddress, data.getAddress())
                .setText(R.id.tvDiscount, data.getDiscount() +"折")
                .setText(R.id.tvOldPrice, "￥" + data.getPrice().toPlainString())
                .setText(R.id.tvPrice, data.getVipPrice().toPlainString())
                .setText(R.id.tvShareEarnMoney,"分享赚佣金" +data.getRewards());
        // Visibility follows the item's own distance string, not the distance field.
        holder.setVisible(R.id.tvDistance, TextUtils.isEmpty(data.getDistance())?View.GONE:View.VISIBLE);
        // 分享   赚钱  ？  弹窗
        holder.setOnClickListener(R.id.ivQuestion, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog.questionDialog(context,"点击分享链接并成功购买可赚取相应佣金。");
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one view type.
        return 0;
    }
}
