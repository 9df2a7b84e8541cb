/*
 * Shows chat groups, each row holding the group name and its info text; every row reports view
 * type 0.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.GroupResult;

import java.util.List;

/**
 * 群聊天组
 */

public class GroupChatAdapter extends BaseRecyclerViewAdapter<GroupResult> {
    public GroupChatAdapter(Context context, List<GroupResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupResult data, int position) {
        holder.setText(R.id.tvGroupChat, data.getGroupName())
        .setText(R.id.tvInfo,data.getGroupInfo());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
