/*
 * Lists discount shops near given coordinates as a paged list loaded from ShopService.
 * initDataAndView reads lat and lng from the arguments, then wires the adapter, the refresh and
 * load-more listener and the service. No request is made until a refresh starts, either from the
 * user or from getShopList. onDiscountShopSuccess replaces the rows for page 1 and appends them
 * for later pages, and complete() ends the indicators. Tapping a shop opens its detail only for a
 * logged-in user.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.activity.ShopDetailActivity;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.ShopAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NearbyDiscountShopFragment extends BaseFragment implements ShopService.OnDiscountShopCallback {

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvHotel)
    RecyclerView rvHotel;
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    /**
     * Fixed value passed as the last argument of every discountShopList request.
     */
    private int type = 2;
    private ShopAdapter shopAdapter;
    private List<ShopResult> dataList = new ArrayList<>();
    private ShopService shopSourceService;
    private String lat;
    private String lng;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby_discount_hotel;
    }

    /**
     * Packs the coordinates into the arguments that initDataAndView reads; a missing key comes
     * back as null and is sent on as is.
     */
    public NearbyDiscountShopFragment newInstance(String lat, String lng) {
        NearbyDiscountShopFragment nearbyDiscountShopFragment = new NearbyDiscountShopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        nearbyDiscountShopFragment.setArguments(bundle);
        return nearbyDiscountShopFragment;
    }

    @Override
    protected void initDataAndView() {
        lat = getArguments().getString("lat");
        lng = getArguments().getString("lng");

        rvHotel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        shopAdapter = new ShopAdapter(getContext(), dataList, R.layout.item_shop);

        shopAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ShopResult>() {
            @Override
            public void onItemClick(ShopResult data, int position) {
                // The detail needs a login; otherwise goLoginDialog is shown and no screen opens.
                if (isLogin()) {
                    Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivity(intent);
                } else {
                    goLoginDialog();
                }
            }
        });

        rvHotel.setAdapter(shopAdapter);

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo = loadedPage + 1;
                getDiscountShopList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getDiscountShopList();
            }
        });

        shopSourceService = new ShopService();
        shopSourceService.setOnDiscountShopCallback(this);
    }

    public void getDiscountShopList() {
        // ShopService takes pageSize before pageNo, the reverse of the order used by
        // NeedService.myTakeOrder.
        shopSourceService.discountShopList(pageSize, pageNo, lat, lng, type);
    }

    /**
     * Stores the coordinates that getDiscountShopList sends, then starts a refresh so the list
     * reloads for them.
     */
    public void getShopList(int pageNo, String lat, String lng) {
        this.pageNo = pageNo;
        this.lat = lat;
        this.lng = lng;
        smartRefresh.autoRefresh();
    }

    /**
     * Left empty, so this fragment shows no separate loading state.
     */
    @Override
    public void loading() {

    }

    @Override
    public void onDiscountShopSuccess(List<ShopResult> data) {
        // A null list leaves the rows and loadedPage as they were, so the next load-more repeats
        // the same page.
        if (data != null) {
            loadedPage = pageNo;
            dataList = data;
            if (pageNo == 1) {
                shopAdapter.setDatas(dataList);
            } else {
                shopAdapter.addDatas(dataList);
            }
            // Fewer than 20 rows ends load-more; a full page of 20 leaves it enabled.
            if (data.size() < pageSize) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void complete() {
        // Finishes both indicators, since either listener path may have sent the request.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

}
