/*
 * Shows a city list in a RecyclerView whose rows are grouped under sticky letter headers. addAll
 * appends to the single backing list and redraws everything. Row binding shows the name and
 * reports taps through OnItemClickListener. The header callbacks derive a group id and a header
 * title from each city's letter, so grouping depends on the order in which cities were added.
 */
package com.pridalor.yyh.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.CityResult;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表 with sticky headers: rows are item_city, and each run of cities with the same letter
 * shares one header showing that letter.
 */
public class CityWithHeaderAdapter extends RecyclerView.Adapter<CityWithHeaderAdapter.CityViewHolder>
        implements StickyRecyclerHeadersAdapter<CityWithHeaderAdapter.HeaderViewHolder> {

    /**
     * Appended to only by addAll; adapter positions index straight into it.
     */
    private List<CityResult> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CityWithHeaderAdapter() {
        // With stable ids on, the ids from getItemId, which are the positions, identify rows.
        setHasStableIds(true);
    }

    public void addAll(List<CityResult> list) {
        if (list != null) {
            items.addAll(list);
        }
        // A null list adds nothing but still triggers a full redraw.
        notifyDataSetChanged();
    }

    public CityResult getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CityViewHolder holder, int position) {
        holder.tvCityName.setText(getItem(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so a tap on
                // a row that has moved reports the city now there. NO_POSITION, a row on its way
                // out, is ignored.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(getItem(pos));
                }
            }
        });
    }

    /**
     * Cities with the same letter share an id (the letter's first character, never negative).
     */
    @Override
    public long getHeaderId(int position) {
        String letter = getItem(position).getLetter();
        // The char widens to a long, so a letter "B" gives 66. A null or empty letter gives 0, so
        // all such cities fall into one header group.
        return letter == null || letter.isEmpty() ? 0 : letter.charAt(0);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        String letter = getItem(position).getLetter();
        // A null letter shows an empty header, "热" is replaced by "热门城市", and any other letter
        // shows as it is.
        holder.tvCityHeader.setText(letter == null ? "" : "热".equals(letter) ? "热门城市" : letter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CityResult cityResult);
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tvCityName;

        CityViewHolder(View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.tvCityName);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvCityHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvCityHeader = itemView.findViewById(R.id.tvCityHeader);
        }
    }
}
