/*
 * Shows a shop screen with a banner, a horizontal strip of featured shops and a paged vertical
 * list of nearby shops that can be filtered by distance and shop type. initDataAndView sets up the
 * adapters, starts an automatic refresh and sends the banner, featured-shop and shop-type
 * requests. The results come back through the service callbacks this fragment implements. Refresh
 * and load-more both go through getNearbyShop, which reads pageNo, distance and sbShopType at the
 * moment of the request. onDiscountShopSuccess then uses pageNo to decide whether to replace the
 * list or append to it.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.model.ShopTypeResult;
import com.pridalor.yyh.service.BannerService;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.activity.GoodShopActivity;
import com.pridalor.yyh.ui.activity.SearchShopActivity;
import com.pridalor.yyh.ui.activity.ShopDetailActivity;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.GoodsShopAdapter;
import com.pridalor.yyh.ui.adapter.ShopAdapter;
import com.pridalor.yyh.ui.adapter.ShopTypeAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment implements BannerService.OnBannerCallback, ShopService.OnGoodShopCallback, ShopService.OnShopTypeCallback, ShopService.OnDiscountShopCallback {

    @BindView(R.id.containerLayout)
    ContainerLayout containerLayout;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.rvGoodsShop)
    RecyclerView rvGoodsShop;
    @BindView(R.id.rvShop)
    RecyclerView rvShop;

    private GoodsShopAdapter goodsShopAdapter;
    private ShopAdapter shopAdapter;
    private ArrayList<ShopResult> goodShopList = new ArrayList<>();
    private List<ShopResult> shopList = new ArrayList<>();

    private BannerService bannerService;
    private ShopService shopService;

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    @BindView(R.id.tvDistanceSort)
    TextView tvDistanceSort;
    @BindView(R.id.tvScreen)
    TextView tvScreen;

    /**
     * Labels shown in the distance dialog; the dialog's chosen index also reads distanceValue, so
     * the two arrays must keep the same length and order.
     */
    private String[] distanceSort = {"全部", "500m", "1km", "2km"};
    private String[] distanceValue = {"", "0.5", "1", "2"};
    /**
     * Null until a distance is picked, and passed to nearbyShopList as it is.
     */
    private String distance;
    /**
     * shopTypeList holds every type the server returned, while shopTypes holds only the checked
     * ones, kept in step by the adapter's toggle callback.
     */
    private List<ShopTypeResult> shopTypeList = new ArrayList<>();
    private List<ShopTypeResult> shopTypes = new ArrayList<>();
    private View inflate;
    private ShopTypeAdapter shopTypeAdapter;
    /**
     * Comma-joined ids of the applied types, rebuilt by the dialog's "look" button; for example,
     * ids 3 and 7 give "3,7," with a trailing comma. It stays empty until the button is first
     * used.
     */
    private StringBuffer sbShopType = new StringBuffer();

    /**
     * The page being requested; onDiscountShopSuccess reads it to decide between replacing and
     * appending.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    private int type = 2;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initDataAndView() {
        rvGoodsShop.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        goodsShopAdapter = new GoodsShopAdapter(getContext(), goodShopList, R.layout.item_goods_shop);
        // Opening a shop's detail needs a login; otherwise the login dialog is shown instead.
        goodsShopAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ShopResult>() {
            @Override
            public void onItemClick(ShopResult data, int position) {
                if (isLogin()) {
                    Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivity(intent);
                } else {
                    goLoginDialog();
                }
            }
        });
        rvGoodsShop.setAdapter(goodsShopAdapter);

        rvShop.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        shopAdapter = new ShopAdapter(getContext(), shopList, R.layout.item_shop);
        shopAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ShopResult>() {
            @Override
            public void onItemClick(ShopResult data, int position) {
                if (isLogin()) {
                    Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivity(intent);
                } else {
                    goLoginDialog();
                }
            }
        });
        rvShop.setAdapter(shopAdapter);

        // Triggers the refresh callback, which loads page 1 of the nearby list.
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the page after the last one that arrived, and refresh goes
                // back to page 1. Both read the filters as they are at request time.
                pageNo = loadedPage + 1;
                getNearbyShop();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getNearbyShop();
            }
        });

        //请求数据
        getBanner();

        shopService = new ShopService();
        shopService.setOnGoodShopCallback(this);
        // Featured shops come as one page of at most 6, with no paging.
        shopService.getGoodShop(1, 6);

        // Builds an adapter here so onShopTypeSuccess has one to fill before the dialog is ever
        // opened.
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shop_type, null);
        RecyclerView rvShopType = inflate.findViewById(R.id.rvShopType);
        rvShopType.setLayoutManager(new GridLayoutManager(getContext(), 4));
        shopTypeAdapter = new ShopTypeAdapter(getContext(), shopTypeList, R.layout.item_shop_type);
        shopTypeAdapter.setOnShopTypeCallback(new ShopTypeAdapter.OnShopTypeCallback() {
            @Override
            public void onShopTypeSuccess(int position, ShopTypeResult data) {
                // Each check adds the item and each uncheck removes one equal item, so shopTypes
                // mirrors the checked items.
                if (data.isCheck()) {
                    shopTypes.add(data);
                } else {
                    shopTypes.remove(data);
                }
            }
        });
        rvShopType.setAdapter(shopTypeAdapter);
        shopService.setOnShopTypeCallback(this);
        shopService.getShopType();

        // Registers the receiver for nearby-list results, which onDiscountShopSuccess handles.
        shopService.setOnDiscountShopCallback(this);
    }

    /**
     * 获取轮播图
     */
    public void getBanner() {
        bannerService = new BannerService();
        bannerService.setOnBannerCallback(this);
        // The banner type sent is the enum ordinal plus one; for example, an ordinal of 2 would
        // send "3".
        bannerService.getBanner(String.valueOf(MyType.BannerType.SHOP_BANNER.ordinal() + 1));
    }

    /**
     * 获取附近商家
     */
    public void getNearbyShop() {
        // Filters are read at call time, so a changed distance or type set applies from the next
        // refresh or load-more.
        shopService.nearbyShopList(pageNo, pageSize, type, "", sbShopType.toString(), distance);
    }

    @OnClick({R.id.tvDistanceSort, R.id.tvScreen, R.id.tvSearch, R.id.tvLookAll})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvDistanceSort:
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.distance_sort)
                        .setItems(distanceSort, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same index selects the value and the label; for example,
                                // which = 2 sets distance to "1" and shows "1km".
                                distance = distanceValue[which];
                                tvDistanceSort.setText(distanceSort[which]);
                                // Refreshing restarts at page 1, so the list is replaced under the
                                // new distance.
                                smartRefresh.autoRefresh();
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.tvScreen:
                showShopType();
                break;
            case R.id.tvSearch:
                startActivity(SearchShopActivity.class);
                break;
            case R.id.tvLookAll:
                startActivity(GoodShopActivity.class);
                break;
        }
    }

    /**
     * Inflates a new view on each call because a view already attached to an earlier dialog cannot
     * be given to a new one. The new adapter is built over the same shopTypeList objects, so their
     * check flags carry over.
     */
    public void showShopType() {
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shop_type, null);
        RecyclerView rvShopType = inflate.findViewById(R.id.rvShopType);
        rvShopType.setLayoutManager(new GridLayoutManager(getContext(), 4));
        shopTypeAdapter = new ShopTypeAdapter(getContext(), shopTypeList, R.layout.item_shop_type);
        shopTypeAdapter.setOnShopTypeCallback(new ShopTypeAdapter.OnShopTypeCallback() {
            @Override
            public void onShopTypeSuccess(int position, ShopTypeResult data) {
                if (data.isCheck()) {
                    shopTypes.add(data);
                } else {
                    shopTypes.remove(data);
                }
            }
        });
        rvShopType.setAdapter(shopTypeAdapter);

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.shop_type)
                .setView(inflate)
                .setNegativeButton(R.string.reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset drops both the id string and the selection list and unchecks every
                        // item before reloading, so no type filter is sent.
                        sbShopType = new StringBuffer();
                        shopTypes = new ArrayList<>();
                        for (int i = 0; i < shopTypeAdapter.getDatas().size(); i++) {
                            shopTypeAdapter.getDatas().get(i).setCheck(false);
                        }
                        shopTypeAdapter.notifyDataSetChanged();
                        smartRefresh.autoRefresh();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.look, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button turns shopTypes into the request string. Toggles made
                        // before the dialog is closed some other way stay in shopTypes and apply
                        // at the next "look".
                        sbShopType = new StringBuffer();
                        for (ShopTypeResult shopTypeResult : shopTypes) {
                            sbShopType.append(shopTypeResult.getId()).append(",");
                        }
                        smartRefresh.autoRefresh();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void loading() {
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void complete() {
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onBannerSuccess(List<BannerResult> bannerList) {
        if (bannerList != null) {
            //初始化轮播图
            initBanner(banner, bannerList);
        }
    }

    @Override
    public void onGoodShopSuccess(String msg, List<ShopResult> data) {
        if (data != null) {
            goodsShopAdapter.setDatas(data);
        }
    }

    @Override
    public void onShopTypeSuccess(String msg, List<ShopTypeResult> shopTypeResults) {
        shopTypeList = shopTypeResults;
        shopTypeAdapter.setDatas(shopTypeResults);
    }

    @Override
    public void onDiscountShopSuccess(List<ShopResult> data) {
        if (data != null) {
            // A null result skips this line, so loadedPage keeps its value and the next load-more
            // asks for the same page again. For example, page 3 arriving sets loadedPage to 3, so
            // the next load-more requests 4.
            loadedPage = pageNo;

            shopList = data;

            // An empty first page shows the empty view, while an empty later page leaves the list
            // as it is.
            if (pageNo == 1) {
                if (data.size() == 0) {
                    containerLayout.show(ContainerLayout.CHILDRENEMPTY);
                }
            }

            if (pageNo == 1) {
                shopAdapter.setDatas(shopList);
            } else {
                shopAdapter.addDatas(shopList);
            }

            // A short page ends paging; for example, 12 rows against a pageSize of 20 shows
            // no-more-data. A full last page allows one more load-more, which returns fewer rows
            // and then stops.
            if (data.size() < pageSize) {
                //设置分页
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
