/*
 * Searches discount hotels by name and shows the results in a paged list inside a
 * SmartRefreshLayout. Text changes, pull-to-refresh and load-more all set the shared pageNo and
 * call getDiscountHotelList, which sends the current name, page and size to HotelService.
 * onDiscountHotelSuccess uses that same pageNo to decide whether to replace or append the results,
 * and it records loadedPage. complete stops both indicators. Tapping a hotel opens its detail
 * screen for a logged-in user and shows the login dialog otherwise.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.callback.OnTextChangeListener;
import com.pridalor.yyh.model.HotelResult;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.HotelAdapter;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchDiscountHotelActivity extends BaseActivity implements HotelService.OnDiscountHotelCallback {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.viewSearch)
    LinearLayout viewSearch;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.rvHotel)
    RecyclerView rvHotel;
    @BindView(R.id.clContent)
    ContainerLayout clContent;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    /**
     * Null until the first text change, so the first refresh sends a null name to the service.
     */
    private String name;
    /**
     * pageNo is 1-based. Refresh and a new query reset it to 1, and load-more increments it
     * before fetching.
     */
    private int pageNo = 1;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    /**
     * A page shorter than this size tells the list that nothing more can be loaded.
     */
    private int pageSize = 20;
    private HotelService hotelSourceService;
    private HotelAdapter hotelAdapter;
    /**
     * Passed unchanged to the service as its type argument on every request.
     */
    private int type = 2;
    /**
     * Holds only the most recent page; each response replaces it before it goes to the adapter.
     */
    private List<HotelResult> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_discount_hotel;
    }

    @Override
    protected void initDataAndView() {
        OnTextChangeListener onTextChangeListener = new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so typing only spaces counts as an empty query.
                name = s.toString().trim();
                // An empty query goes through autoRefresh and a non-empty one fetches directly;
                // both start again at page 1.
                if (isEmpty(name)) {
                    smartRefresh.autoRefresh();
                } else {
                    pageNo = 1;
                    getDiscountHotelList();
                }
            }
        };
        etSearch.addTextChangedListener(onTextChangeListener);
        rvHotel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hotelAdapter = new HotelAdapter(this, dataList, R.layout.item_hotel);
        hotelAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<HotelResult>() {
            @Override
            public void onItemClick(HotelResult data, int position) {
                // Only the hotel id goes to the detail screen.
                if (isLogin()) {
                    Intent intent = new Intent(SearchDiscountHotelActivity.this, DiscountHotelDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivity(intent);
                } else {
                    goLoginDialog();
                }
            }
        });
        rvHotel.setAdapter(hotelAdapter);
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After pages 1 and 2 have arrived, loadedPage is 2, so this requests page 3.
                pageNo = loadedPage + 1;
                getDiscountHotelList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getDiscountHotelList();
            }
        });
        hotelSourceService = new HotelService();
        hotelSourceService.setOnDiscountHotelCallback(this);
    }

    /**
     * Reads name, pageNo and pageSize at the moment of the call, so the callers set pageNo first;
     * the two empty strings are fixed arguments.
     */
    public void getDiscountHotelList() {
        hotelSourceService.discountHotelList(pageSize, pageNo, "", "", type, name);
    }

    @OnClick({R.id.ivBack})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void loading() {
        // The content container stays visible while a request runs; no separate loading view is
        // shown.
        clContent.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void complete() {
        // Both indicators are ended whether the request came from a refresh or a load-more, and
        // this also replaces an empty view shown earlier.
        clContent.show(ContainerLayout.CHILDRENCONTENT);
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onDiscountHotelSuccess(List<HotelResult> data) {
        // A null response changes nothing, so loadedPage is not advanced and the same page is
        // asked for next time.
        if (data != null) {
            loadedPage = pageNo;
            dataList = data;
            // Only an empty first page shows the empty view; an empty later page just appends
            // nothing.
            if (pageNo == 1 && data.size() == 0) {
                clContent.show(ContainerLayout.CHILDRENEMPTY);
            }
            if (pageNo == 1) {
                hotelAdapter.setDatas(dataList);
            } else {
                hotelAdapter.addDatas(dataList);
            }
            // With a size of 20, a page of 7 ends load-more, and so does an empty page after a
            // full one.
            if (data.size() < pageSize) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
