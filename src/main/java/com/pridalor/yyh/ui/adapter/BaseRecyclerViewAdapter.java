/*
 * Subclasses supply convert to fill one row, and onBindViewHolder sets a click listener on each
 * row before calling convert. Rows are inflated from layoutResIds indexed by viewType. Because
 * getItemViewType is not overridden here, viewType is 0 and the first layout id is used unless a
 * subclass overrides it.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: the view type picks the row layout from layoutResIds, and
 * convert binds one row.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected List<T> datas;
    private int[] layoutResIds;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> datas, int... layoutResIds) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and the add and remove methods do not
        // meet null.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.layoutResIds = layoutResIds;
    }

    protected abstract void convert(BaseViewHolder holder, T data, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType indexes layoutResIds directly, so a view type at or past the array's length
        // throws ArrayIndexOutOfBoundsException.
        View view = LayoutInflater.from(context).inflate(layoutResIds[viewType], parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so a row
                // moved since binding reports its current index; NO_POSITION during a pending
                // layout change is ignored.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(datas.get(pos), pos);
                }
            }
        });
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Shows this list from now on (the adapter keeps the list itself).
     */
    public void setDatas(List<T> datas) {
        // Null becomes an empty list, so later addDatas and removeData calls always have a list to
        // change.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the list shown.
     */
    public void addDatas(List<T> datas) {
        // Skips the shown list itself, because adding a list to itself would double it: with 3
        // rows, the shown list would grow to 6.
        if (datas != null && datas != this.datas) {
            this.datas.addAll(datas);
        }
        // Runs even when nothing was added, which just rebinds the same rows.
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void removeData(T data) {
        // Removes only the first element equal to data by equals; if none matches, the list is
        // unchanged but the view still refreshes.
        datas.remove(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }
}
