/*
 * Shows a list of picture addresses as image cells, loading each address into its cell's ImageView
 * through DCImageLoader. Cells are recycled, with their ImageView stored in a keyed tag.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.pridalor.yyh.R;

import java.util.List;

/**
 * 图片九宫格: the pictures of a need, by address.
 */
public class PicAdapter extends BaseAdapter {

    private Context context;
    private List<String> files;
    private LayoutInflater inflater;

    public PicAdapter(Context context, List<String> files) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no cells; getItem and getView are only reached when the count is
        // above zero.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView ivPicItem;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pic, parent, false);
            ivPicItem = convertView.findViewById(R.id.ivPicItem);
            // Tagged under the ImageView's id as the key, which leaves the view's plain tag free.
            convertView.setTag(R.id.ivPicItem, ivPicItem);
        } else {
            ivPicItem = (ImageView) convertView.getTag(R.id.ivPicItem);
        }
        // Every bind loads the address again, so a recycled cell shows the picture for its new
        // position.
        DCImageLoader.load(context, files.get(position), ivPicItem);
        return convertView;
    }
}
