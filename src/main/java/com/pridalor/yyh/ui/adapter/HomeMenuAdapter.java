/*
 * Backs an AdapterView with two parallel arrays: position i shows icons[i] above titles[i]. Rows
 * are recycled through a ViewHolder kept in the view's tag. Each bind replaces the click listener,
 * so a tap reports the title and position of the row currently shown.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalor.yyh.R;

/**
 * 首页菜单: an icon above its title; a tap reports the title and position.
 */
public class HomeMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * titles decides the count, and icons is indexed by the same positions, so it must hold at
     * least as many entries.
     */
    private String[] titles;
    private int[] icons;
    private OnHomeMenuClickListener onHomeMenuClickListener;

    public HomeMenuAdapter(Context context, String[] titles, int[] icons) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // A null titles array gives an empty menu.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its two views are found once; recycled rows take them back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_menu, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivMenuIcon = convertView.findViewById(R.id.ivMenuIcon);
            viewHolder.tvMenuTitle = convertView.findViewById(R.id.tvMenuTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ivMenuIcon.setImageResource(icons[position]);
        viewHolder.tvMenuTitle.setText(titles[position]);
        // Set on every bind, so a recycled view reports its new position, not the one it was
        // created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHomeMenuClickListener != null) {
                    onHomeMenuClickListener.onHomeMenuClick(titles[position], position);
                }
            }
        });
        return convertView;
    }

    public void setOnHomeMenuClickListener(OnHomeMenuClickListener onHomeMenuClickListener) {
        this.onHomeMenuClickListener = onHomeMenuClickListener;
    }

    public interface OnHomeMenuClickListener {
        void onHomeMenuClick(String title, int position);
    }

    class ViewHolder {
        ImageView ivMenuIcon;
        TextView tvMenuTitle;
    }
}
