/*
 * Fills a list or grid of benefits from three parallel arrays: icon resource ids, titles and
 * hints, read by position. The count comes from icons alone, so titles and hints need at least as
 * many entries, or getView throws ArrayIndexOutOfBoundsException. Row views are inflated once and
 * then reused through a holder kept in each view's tag.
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
 * 权益适配器
 */

public class EquityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int[] icons;
    private String[] titles;
    private String[] hints;

    public EquityAdapter(Context context, int[] icons, String[] titles, String[] hints){
        this.icons = icons;
        this.titles = titles;
        this.hints = hints;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon resource id, boxed as an Integer.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHodel myViewHodel;
        // A view is inflated only when none is offered for reuse. The holder stored in its tag
        // saves repeated findViewById lookups on later binds.
        if(convertView==null){
            // Inflated with a null parent, so layout parameters on the root of the row layout are
            // not applied.
            convertView = inflater.inflate(R.layout.item_equit,null);
            myViewHodel = new MyViewHodel();
            myViewHodel.ivIcon = convertView.findViewById(R.id.ivIcon);
            myViewHodel.tvTitle = convertView.findViewById(R.id.tvTitle);
            myViewHodel.tvHint = convertView.findViewById(R.id.tvHint);
            convertView.setTag(myViewHodel);
        }else {
            myViewHodel = (MyViewHodel) convertView.getTag();
        }

        myViewHodel.ivIcon.setImageResource(icons[position]);
        myViewHodel.tvTitle.setText(titles[position]);
        myViewHodel.tvHint.setText(hints[position]);

        return convertView;
    }

    public class MyViewHodel{
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvHint;

    }
}
