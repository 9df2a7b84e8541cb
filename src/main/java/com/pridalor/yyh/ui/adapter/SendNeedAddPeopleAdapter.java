/*
 * Lists the people added to a demand, each with a name and a masked ID number. The delete icon
 * hands the person to an OnDeletePeopleCallback, and the adapter itself does not remove the item.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.MyUserInfo;

import java.util.List;

/**
 * 需求详情 -- 添加人（乘车人）list
 */

public class SendNeedAddPeopleAdapter extends BaseRecyclerViewAdapter<MyUserInfo> {
    private StringBuffer sbIdNo;
    public OnDeletePeopleCallback onDeletePeopleCallback;
    public SendNeedAddPeopleAdapter(Context context, List<MyUserInfo> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, final MyUserInfo data, final int position) {
        String certificateNo = data.getCertificateNo();
        sbIdNo = new StringBuffer(certificateNo);
        // Indexes 3 to 13 are replaced by twelve stars, keeping the first three characters and
        // everything from index 14. An 18-character ID therefore shows its first three characters,
        // twelve stars and its last four. A shorter value only loses what follows index 3, and a
        // value under three characters makes replace throw.
        sbIdNo.replace(3, 14, "************");
        holder.setText(R.id.tvName, data.getName())
                .setText(R.id.tvIdNumber, sbIdNo.toString());
        holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeletePeopleCallback!=null) {
                    onDeletePeopleCallback.onDeletePeopleSuccess(data);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnDeletePeopleCallback(OnDeletePeopleCallback onDeletePeopleCallback) {
        this.onDeletePeopleCallback = onDeletePeopleCallback;
    }

    public interface OnDeletePeopleCallback{
        void onDeletePeopleSuccess(MyUserInfo myUserInfo);
    }
}
