/*
 * Lists shops page by page in a RecyclerView with pull-to-refresh and load-more. Refresh asks for
 * page 1 and load-more asks for the page after loadedPage; both go through getGoodShop.
 * onGoodShopSuccess ends both indicators, records the page, and replaces or appends adapter data.
 * It stops load-more once a short page arrives. Tapping a shop opens its detail for a logged-in
 * user and shows the login dialog otherwise.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.ShopAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GoodShopActivity extends BaseUiActivity implements ShopService.OnGoodShopCallback {
    @BindView(R.id.rvGoodShop)
    RecyclerView rvGoodShop;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    private ShopAdapter shopAdapter;
    private List<ShopResult> goodShopList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_shop;
    }

    private ShopService shopService;

    /**
     * Page of the latest request; onGoodShopSuccess reads it to choose between replace and append
     * and to update loadedPage.
     */
    private int pageNo = 1;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    /**
     * Used both as the page size sent to the service and as the threshold for detecting the end of
     * the list.
     */
    private int pageSize = 20;

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.good_shop);
        rvGoodShop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shopAdapter = new ShopAdapter(this, goodShopList, R.layout.item_shop);
        shopAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ShopResult>() {
            @Override
            public void onItemClick(ShopResult data, int position) {
                if (isLogin()) {
                    Intent intent = new Intent(GoodShopActivity.this, ShopDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivity(intent);
                } else {
                    goLoginDialog();
                }
            }
        });
        rvGoodShop.setAdapter(shopAdapter);
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with pages 1 and 2 loaded, loadedPage is 2 and this asks for page
                // 3.
                pageNo = loadedPage + 1;
                getGoodShop();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getGoodShop();
            }
        });
        shopService = new ShopService();
        shopService.setOnGoodShopCallback(this);
    }

    public void getGoodShop() {
        shopService.getGoodShop(pageNo, pageSize);
    }

    @Override
    public void onGoodShopSuccess(String msg, List<ShopResult> data) {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        loadedPage = pageNo;
        // Holds only the page just received, not everything the adapter shows.
        goodShopList = data;
        // Page 1 replaces everything shown, so a refresh drops earlier pages; later pages are
        // appended.
        if (pageNo == 1) {
            shopAdapter.setDatas(goodShopList);
        } else {
            shopAdapter.addDatas(goodShopList);
        }
        // For example, a page of 20 leaves load-more on, while a page of 7 or 0 marks the list as
        // complete.
        if (data.size() < pageSize) {
            smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }
}
