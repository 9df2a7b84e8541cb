/*
 * Caches a row's child views by id so each one is found once per holder. Its setters each fetch
 * the view through getView and return the holder, so calls chain, as in holder.setText(a,
 * x).setTextColor(a, c), and adapters fill a row with one expression.
 */
package com.pridalor.yyh.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvafen.android.commonlib.utils.DCImageLoader;

/**
 * Row holder with chainable setters; views are looked up once by id and kept.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id, with one entry for each id asked for through getView.
     */
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // On a miss it searches itemView and stores the result, so later calls with the same id
        // skip the search. The cast is unchecked, so asking for the wrong view type fails only at
        // the caller's assignment.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder loadImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The image is loaded with the row's own context, so callers pass only the id and the
        // address.
        DCImageLoader.load(itemView.getContext(), url, imageView);
        return this;
    }

    /**
     * visibility is View.VISIBLE, INVISIBLE or GONE.
     */
    public BaseViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * colorRes is a colour resource (R.color.*).
     */
    public BaseViewHolder setTextColor(int viewId, int colorRes) {
        TextView textView = getView(viewId);
        // colorRes is resolved to a colour value through the row's context, so callers pass the
        // resource id, not an ARGB value.
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    public BaseViewHolder setBgDrawable(int viewId, int drawableRes) {
        getView(viewId).setBackgroundResource(drawableRes);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
