/*
 * Each text change trims the input and calls search, which records it as the current keyword and
 * starts an asynchronous POI query. onPoiSearched then fills the list only when the reply's query
 * string equals that keyword. The keyword field and the adapter are the shared state between these
 * two paths. An empty keyword clears the list at once, and an older reply that arrives late cannot
 * replace newer results.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.widget.EditText;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorvafen.android.commonlib.utils.SP;
import com.pridalor.yyh.R;
import com.pridalor.yyh.callback.OnTextChangeListener;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.BaseViewHolder;
import com.pridalor.yyh.ui.adapter.MapAddressAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place: the typed keyword is searched as AMap POIs in the located city (SP
 * "locationCityName"); a tapped place is returned as extra "poiItem".
 */
public class ChooseAddressActivity extends BaseUiActivity implements PoiSearch.OnPoiSearchListener {

    private EditText etKeyword;
    private RecyclerView rvAddress;
    private MapAddressAdapter mapAddressAdapter;
    /**
     * The first list handed to the adapter; later setDatas calls replace the adapter's list, so
     * this field stops tracking what is shown.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Starts as an empty string so the equals check in onPoiSearched never meets null; afterwards
     * it holds the last trimmed input.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.choose_address);
        etKeyword = findViewById(R.id.etKeyword);
        rvAddress = findViewById(R.id.rvAddress);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mapAddressAdapter = new MapAddressAdapter(this, poiItems, R.layout.item_map_address) {
            @Override
            protected void convert(BaseViewHolder holder, PoiItem data, int position) {
                // The second line joins city name, ad name and snippet with no separators, turning
                // each null part into an empty string so the text "null" never appears.
                holder.setText(R.id.tvPoiTitle, data.getTitle())
                        .setText(R.id.tvPoiSnippet, (data.getCityName() == null ? "" : data.getCityName())
                                + (data.getAdName() == null ? "" : data.getAdName())
                                + (data.getSnippet() == null ? "" : data.getSnippet()));
            }
        };
        mapAddressAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PoiItem>() {
            @Override
            public void onItemClick(PoiItem data, int position) {
                Intent intent = new Intent();
                intent.putExtra("poiItem", data);
                // The result is set before finish so that it reaches the caller when the activity
                // closes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvAddress.setAdapter(mapAddressAdapter);
        etKeyword.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty and just clears the list; every
                // keystroke starts a new search, with no delay between them.
                search(s.toString().trim());
            }
        });
    }

    public void search(String keyword) {
        // Set before the empty check, so a pending reply for the previous non-empty keyword no
        // longer matches and cannot refill a list that was just cleared.
        this.keyword = keyword;
        if (isEmpty(keyword)) {
            mapAddressAdapter.setDatas(new ArrayList<PoiItem>());
            return;
        }
        // No category is given; the search is limited to the city name read from SP.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", SP.getString("locationCityName"));
        // Only the first page, of up to 20 places, is fetched; no later pages are requested.
        query.setPageSize(20);
        query.setPageNum(1);
        // A new PoiSearch is made for each call, so several may be in flight at once, which is why
        // replies are matched against keyword.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is AMap's success code; an answer for an older keyword is dropped.
        if (rCode != 1000 || poiResult == null || poiResult.getQuery() == null
                || !keyword.equals(poiResult.getQuery().getQueryString())) {
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        // A null list from the search becomes an empty one, so the adapter never holds null. For
        // example, typing "ab" and then "abc" shows only the "abc" reply, because the "ab" reply
        // fails the keyword match above.
        mapAddressAdapter.setDatas(pois == null ? new ArrayList<PoiItem>() : pois);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
