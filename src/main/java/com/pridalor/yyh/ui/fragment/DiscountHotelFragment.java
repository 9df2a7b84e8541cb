/*
 * Lists discount hotels near given coordinates in a pull-to-refresh list, twenty per page. Refresh
 * asks for page 1 and load-more for the page after the last one received. HotelService answers in
 * onDiscountHotelSuccess, which replaces or appends the adapter's data, and in complete, which
 * stops the indicators. The parent passes coordinates as arguments at creation or later through
 * getHotelList, and the first load waits until they are present.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.HotelResult;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.ui.activity.DiscountHotelDetailActivity;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.HotelAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DiscountHotelFragment extends BaseFragment implements HotelService.OnDiscountHotelCallback {

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvHotel)
    RecyclerView rvHotel;

    private HotelAdapter hotelAdapter;
    private HotelService hotelSourceService;
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    private int type = 1;
    private String lat, lng;
    private List<HotelResult> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discount_hotel;
    }

    /**
     * Builds a new fragment with the coordinates in its arguments, where initDataAndView reads
     * them; the instance it is called on is not changed.
     */
    public DiscountHotelFragment newInstance(String lat, String lng) {
        DiscountHotelFragment discountHotelFragment = new DiscountHotelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        discountHotelFragment.setArguments(bundle);
        return discountHotelFragment;
    }

    @Override
    protected void initDataAndView() {
        lat = getArguments().getString("lat");
        lng = getArguments().getString("lng");

        rvHotel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        hotelAdapter = new HotelAdapter(getContext(), dataList, R.layout.item_hotel);
        hotelAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<HotelResult>() {
            @Override
            public void onItemClick(HotelResult data, int position) {
                // Opening a hotel needs a login; otherwise the login dialog is shown and nothing
                // opens.
                if (isLogin()) {
                    Intent intent = new Intent(getContext(), DiscountHotelDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivity(intent);
                } else {
                    goLoginDialog();
                }
            }
        });
        rvHotel.setAdapter(hotelAdapter);

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: pages 1 and 2 arrived, so loadedPage is 2 and page 3 is asked for; if
                // page 3 fails, loadedPage stays 2 and the next load-more asks for page 3 again.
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
        // With no coordinates yet, the list stays empty until getHotelList supplies them.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            smartRefresh.autoRefresh();
        }
    }

    public void getHotelList(int pageNo, String lat, String lng) {
        this.pageNo = pageNo;
        this.lat = lat;
        this.lng = lng;
        // This starts a refresh, whose listener sets pageNo back to 1, so the list reloads from
        // the first page whatever pageNo was passed.
        smartRefresh.autoRefresh();
    }

    public void getDiscountHotelList() {
        hotelSourceService.discountHotelList(pageSize, pageNo, lat, lng, type, "");
    }

    @Override
    public void loading() {

    }

    @Override
    public void complete() {
        // Both are finished because the same callback ends refresh and load-more requests alike.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onDiscountHotelSuccess(List<HotelResult> data) {
        // A null page leaves the list and loadedPage as they were.
        if (data != null) {
            loadedPage = pageNo;
            // dataList is pointed at the page just received, not at the whole list shown.
            dataList = data;
            if (pageNo == 1) {
                hotelAdapter.setDatas(dataList);
            } else {
                hotelAdapter.addDatas(dataList);
            }
            // A short page marks the end: with pageSize 20, a page of 13 hotels turns load-more
            // off.
            if (data.size() < pageSize) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
