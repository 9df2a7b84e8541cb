/*
 * Shows delivery addresses as rows of name, phone and address, and passes edit and delete taps out
 * through OnItemCallback. The adapter changes no data itself; the listener decides what an edit or
 * a delete does.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.AddressResult;

import java.util.List;

/**
 * 收货地址
 */

public class AddressAdapter extends BaseRecyclerViewAdapter<AddressResult> {

    public OnItemCallback onItemCallback; //删除，编辑接口回调

    public AddressAdapter(Context context, List<AddressResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final AddressResult data, final int position) {
        holder.setText(R.id.tvName,data.getName())
        .setText(R.id.tvPhone,data.getPhone())
        .setText(R.id.tvAddress,data.getAddress());

        // The position and item are captured when the row is bound, so the listener gets the
        // position from the last bind.
        holder.setOnClickListener(R.id.ivEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCallback!=null){
                    onItemCallback.onEditCallback(position,data);
                }
            }
        });
        holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCallback!=null){
                    onItemCallback.onDeleteCallback(position,data);
                }
            }
        });
    }

    /**
     * Every row reports the same view type, 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnItemCallback(OnItemCallback onItemCallback) {
        this.onItemCallback = onItemCallback;
    }

    public interface OnItemCallback{
        void onDeleteCallback(int pos,AddressResult data);
        void onEditCallback(int pos,AddressResult data);
    }
}
