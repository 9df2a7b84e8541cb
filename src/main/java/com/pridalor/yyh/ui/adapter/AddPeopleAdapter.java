/*
 * Lists saved people by name and formatted certificate number, and lets the user tick them up to a
 * limit. Every row's click listener toggles that item's check flag and updates one running count
 * shared by all rows, so setMaxNumber and setChoosedCount must be called so that the limit and the
 * starting count match the data. An accepted toggle is reported to OnChoosePeopleCallback and the
 * list is redrawn. Edit and delete taps are only passed on to OnItemClickCallback.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.MyUserInfo;
import com.dorvafen.android.commonlib.utils.T;

import java.util.List;

/**
 * 添加常用联系人
 */

public class AddPeopleAdapter extends BaseRecyclerViewAdapter<MyUserInfo> {

    public OnChoosePeopleCallback onChoosePeopleCallback; //选择接口回调
    public OnItemClickCallback onItemClickCallback;
    /**
     * Must equal the number of items already checked when the data is set. setChoosedCount
     * supplies it; otherwise the limit test counts from the wrong base.
     */
    private int isChoosedCount = 0; //已选数量
    /**
     * Stays 0 until setMaxNumber is called, so until then every attempt to tick someone is rolled
     * back.
     */
    private int chooseNumber = 0; //最多可选择的人数
    public AddPeopleAdapter(Context context, List<MyUserInfo> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final MyUserInfo data, final int position) {
        holder.setText(R.id.tvName, data.getName())
        .setText(R.id.tvIdNumber, String.format(context.getString(R.string.id_number_value), data.getCertificateNo()));
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is ticked.
        holder.setVisible(R.id.ivChoose, data.isCheck()? View.VISIBLE:View.INVISIBLE);
        holder.setOnClickListener(R.id.viewContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the count follows, so the limit test below sees
                // the count after the change.
                data.setCheck(!data.isCheck());
                if(data.isCheck()){
                    isChoosedCount++;
                }else {
                    isChoosedCount--;
                }
                // Rolls back a tick that goes over the limit. With a limit of 2 and 2 already
                // chosen, a third tick makes the count 3, so the flag is cleared and the count
                // drops back to 2. No redraw is needed because the data ends where it started.
                if(isChoosedCount>chooseNumber){
                    data.setCheck(false);
                    isChoosedCount--;
                    T.show("最多选择"+chooseNumber+"人");
                }else {
                    if (onChoosePeopleCallback!=null){
                        onChoosePeopleCallback.onChoosePeopleSuccess(position,data);
                    }
                    // Redraws every row so the tick icons follow the changed flag.
                    notifyDataSetChanged();
                }
            }
        });

        holder.setOnClickListener(R.id.ivEdit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallback!=null){
                    onItemClickCallback.onItemEditSuccess(position,data);
                }
            }
        });

        holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallback!=null){
                    onItemClickCallback.onItemDeleteSuccess(position,data);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnChoosePeopleCallback(OnChoosePeopleCallback onChoosePeopleCallback) {
        this.onChoosePeopleCallback = onChoosePeopleCallback;
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    public interface OnChoosePeopleCallback{
        void onChoosePeopleSuccess(int pos,MyUserInfo data);
    }

    public interface OnItemClickCallback{
        void onItemEditSuccess(int pos,MyUserInfo data);
        void onItemDeleteSuccess(int pos,MyUserInfo data);
    }

    public void setMaxNumber(int max){
        chooseNumber = max;
    }

    public void setChoosedCount(int choosedCount) {
        isChoosedCount = choosedCount;
    }
}
