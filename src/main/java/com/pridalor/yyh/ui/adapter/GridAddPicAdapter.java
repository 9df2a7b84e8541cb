/*
 * Backs a grid of picked pictures in which the list may hold a placeholder entry "addPic" that is
 * drawn as the add button. The adapter edits the caller's list directly: delete taps, removeData,
 * addData and addDatas all change it in place and then redraw. removeData and addDatas compare
 * against addMax to decide whether the placeholder stays. getUpPicData returns a copy without the
 * placeholder.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridalor.yyh.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片适配器
 */

public class GridAddPicAdapter extends BaseAdapter {
    private Context context;
    private List<String> picList;
    private LayoutInflater inflater;
    private OnRemoveImgListener onRemoveImgListener;
    private int addMax;

    public void setOnRemoveImgListener(OnRemoveImgListener onRemoveImgListener) {
        this.onRemoveImgListener = onRemoveImgListener;
    }

    public GridAddPicAdapter(Context context, List<String> data, int max) {
        this.context = context;
        this.picList = data;
        this.addMax = max;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid, but getView and the edit methods dereference picList
        // and need it present.
        return picList == null ? 0 : picList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_add_pic, parent, false);
            viewHolder.ivPic = convertView.findViewById(R.id.ivPic);
            viewHolder.ivDelete = convertView.findViewById(R.id.ivDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The placeholder is matched by value, gets the add-picture drawable and shows no delete
        // icon.
        if (picList.get(position).equals("addPic")) {
            //加号图片
            Glide.with(context).load(R.drawable.ic_choose_pic).into(viewHolder.ivPic);
            viewHolder.ivDelete.setVisibility(View.GONE);
        } else {
            //显示正常图片
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            Glide.with(context).load(picList.get(position)).into(viewHolder.ivPic);
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveImgListener != null) {
                        // The listener hears of the bound position before the entry is removed, so
                        // it can still read the entry there.
                        onRemoveImgListener.remove(position);
                    }
                    // Removal is by value, so if two entries are equal the first match is removed.
                    removeData(picList.get(position));
                    if (picList == null || picList.size() == 0) {
                        // An emptied list gets the placeholder back, so the add button stays
                        // visible.
                        picList.add("addPic");
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public interface OnRemoveImgListener {
        public void remove(int pos);
    }

    /**
     * 删除
     */
    public void removeData(String data) {
        // A null or empty path is ignored.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // With addMax 3 and [a, b, addPic], the list is full with a trailing placeholder, so
        // removing a gives [b, addPic]. With [a, b, c] and no placeholder, the second branch
        // removes a and appends one, giving [b, c, addPic]. Below the limit the entry is only
        // removed.
        if (picList.size() >= addMax && picList.get(picList.size() - 1).equals("addPic")
                && picList.size() == addMax) {
            picList.remove(data);
            notifyDataSetChanged();
        } else if (picList.size() >= addMax) {
            picList.remove(data);
            picList.add(picList.size(), "addPic");
            notifyDataSetChanged();

        } else {
            picList.remove(data);
            notifyDataSetChanged();
        }
    }

    public void addData(String data) {
        if (data == null) {
            return;
        }
        // Appends after every entry, including a trailing placeholder, and does not compare
        // against addMax.
        picList.add(data);
        notifyDataSetChanged();
    }

    public void addDatas(List<String> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Inserts before the last entry, which is expected to be the placeholder; an empty list
        // gives index -1 and throws IndexOutOfBoundsException. If the total then exceeds addMax,
        // one trailing entry is dropped. With addMax 3, [addPic] plus [a, b] stays [a, b, addPic],
        // while [a, addPic] plus [b, c] becomes [a, b, c] without the placeholder.
        picList.addAll(picList.size() - 1, data);
        if (picList.size() > addMax) {
            picList.remove(picList.size() - 1);
        }
        notifyDataSetChanged();
    }

    public List<String> getUpPicData() {
        //去掉加号占位，列表本身不动
        List<String> upPicData = new ArrayList<>(picList);
        // remove(Object) drops only the first "addPic" in the copy.
        upPicData.remove("addPic");
        return upPicData;
    }

    class ViewHolder {
        ImageView ivPic;
        ImageView ivDelete;
    }
}
