/*
 * Shows one tab of the discount order list, holding either hotel or commodity orders depending on
 * the type argument, filtered by the tab position. initDataAndView reads the arguments, wires the
 * adapter and the refresh layout, and creates the ShopService whose callbacks come back into
 * loading, complete and onShopOrderSuccess. Refresh and load-more both set pageNo before calling
 * getOrderList, and the success callback replaces or appends rows according to that page. Tapping
 * a row opens a detail screen, and a later CancelDiscountOrderEvent removes the tapped row from
 * the list.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.event.CancelDiscountOrderEvent;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.activity.HotelOrderDetailActivity;
import com.pridalor.yyh.ui.activity.ShopOrderDetailActivity;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.DiscountOrderAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 酒店/商品订单列表
 */
public class HotelShopOrderFragment extends BaseFragment implements ShopService.OnShopOrderCallback {


    /**
     * The list first handed to the adapter; onShopOrderSuccess reassigns this field to each
     * fetched page's list.
     */
    private List<HotelShopOrderResult> dataList = new ArrayList<>();
    private DiscountOrderAdapter discountOrderAdapter;

    @BindView(R.id.rvOrder)
    RecyclerView rvOrder;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    private ShopService shopService;
    /**
     * type is 0 for hotel orders and anything else for commodity orders; state is the tab position
     * and picks the state filter sent with each request.
     */
    private int type;
    private int state;
    private String mouldName;
    private int pageNo = 1;
    /**
     * Page size sent to the server and also the threshold for the end of the list: a page shorter
     * than 20 rows turns load-more off.
     */
    private int pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    @BindView(R.id.containerLayout)
    ContainerLayout containerLayout;

    /**
     * Remembered on tap so that a CancelDiscountOrderEvent can remove the same row once the detail
     * screen cancels it. Shared by the tabs: the detail is opened from the row last tapped in any
     * of them, and only the tab that shows that row holds it.
     */
    private static HotelShopOrderResult currentHotelShopData;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotel_shop_order;
    }


    /**
     * The tab position is stored under "position" and read back in initDataAndView as the state
     * filter.
     */
    public static HotelShopOrderFragment newInstance(int type,
                                                     int position) {
        HotelShopOrderFragment hotelShopOrderFragment = new HotelShopOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        hotelShopOrderFragment.setArguments(bundle);
        return hotelShopOrderFragment;
    }


    @Override
    protected void initDataAndView() {
        type = getArguments().getInt("type");
        state = getArguments().getInt("position");
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets both a hotel and a shop row layout, and setType passes it the same type
        // that later picks the detail screen on tap.
        discountOrderAdapter = new DiscountOrderAdapter(getContext(), dataList, R.layout.item_discount_hotel, R.layout.item_discount_shop);
        discountOrderAdapter.setType(type);
        discountOrderAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<HotelShopOrderResult>() {
            @Override
            public void onItemClick(HotelShopOrderResult data, int position) {
                currentHotelShopData = data;
                Intent intent;
                // Type 0 rows open the hotel order detail and all other types the shop order
                // detail; both receive the order id under "id".
                if (type == 0) {
                    intent = new Intent(getContext(), HotelOrderDetailActivity.class);
                } else {
                    intent = new Intent(getContext(), ShopOrderDetailActivity.class);
                }
                intent.putExtra("id", data.getId());
                startActivity(intent);
            }
        });
        rvOrder.setAdapter(discountOrderAdapter);
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: once page 2 has arrived, loadedPage is 2 and this asks for page 3; if
                // that request never succeeds, the next pull asks for page 3 again.
                pageNo = loadedPage + 1;
                getOrderList(type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes the success callback replace the
                // adapter's rows instead of appending them.
                pageNo = 1;
                getOrderList(type);
            }
        });
        shopService = new ShopService();
        shopService.setOnShopOrderCallback(this);
    }


    /**
     * Maps type to the module name "hotel" or "commodity" and sends pageNo and pageSize as
     * strings; state 0 is sent as an empty string and any other state as its digits, e.g. 2 as
     * "2".
     */
    public void getOrderList(int type) {
        if (type == 0) {
            mouldName = "hotel";
        } else {
            mouldName = "commodity";
        }
        shopService.getDiscountOrder(mouldName, String.valueOf(pageNo), String.valueOf(pageSize), state == 0 ? "" : String.valueOf(state));
    }

    @Override
    public void loading() {
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void complete() {
        // Stops both spinners whichever kind of request ended, and switches the container back to
        // content in case the empty view was showing.
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onShopOrderSuccess(String msg, List<HotelShopOrderResult> data) {
        // A null list leaves loadedPage and the rows untouched, so the next load-more asks for the
        // same page again.
        if (data != null) {
            loadedPage = pageNo;
            dataList = data;
            // The empty view appears only for an empty first page; an empty later page just ends
            // load-more below.
            if (pageNo == 1 && data.size() == 0) {
                containerLayout.show(ContainerLayout.CHILDRENEMPTY);
            }
            if (pageNo == 1) {
                discountOrderAdapter.setDatas(dataList);
            } else {
                discountOrderAdapter.addDatas(dataList);
            }
            // Example: with pageSize 20, a page of 7 rows marks the end, while a page of exactly
            // 20 keeps load-more on, so the next request may come back empty.
            if (data.size() < pageSize) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected boolean canReceiveEvent() {
        return true;
    }

    @Subscribe
    public void cancelDiscountOrder(CancelDiscountOrderEvent cancelDiscountOrderEvent) {
        // Removes the row whose detail was opened; the other tabs do not hold it and keep theirs.
        discountOrderAdapter.removeData(currentHotelShopData);
    }
}
