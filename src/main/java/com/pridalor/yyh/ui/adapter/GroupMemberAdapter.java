/*
 * Shows group members by head picture and nickname. The head view is taken from the holder and
 * filled through DCImageLoader.loadRound with the address from getHeadPic. Every row reports view
 * type 0.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.GroupResult;
import com.dorvafen.android.commonlib.utils.DCImageLoader;

import java.util.List;

/**
 * 群成员适配器
 */

public class GroupMemberAdapter extends BaseRecyclerViewAdapter<GroupResult> {
    public GroupMemberAdapter(Context context, List<GroupResult> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupResult data, int position) {
        ImageView ivHead = holder.getView(R.id.ivHead);
        DCImageLoader.loadRound(context,data.getHeadPic(),ivHead);
        holder.setText(R.id.tvNick,data.getNickName());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
