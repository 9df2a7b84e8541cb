/*
 * Lists shops for a search screen and lets the user narrow them by name, distance and shop type,
 * loading them page by page into a pull-to-refresh list. Every filter change ends in
 * smartRefresh.autoRefresh(), whose refresh callback resets pageNo to 1 and calls getNearbyShop,
 * which passes the current name, type ids and distance to ShopService. The service answers through
 * onDiscountShopSuccess, which replaces or appends list rows, and through complete, which stops
 * both refresh indicators. Shop types are fetched once at start-up and kept in shopTypeList, which
 * every filter dialog reuses, while the user's picks sit in shopTypes until the positive button
 * copies them into sbShopType.
 */
package com.pridalor.yyh.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.callback.OnTextChangeListener;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.model.ShopTypeResult;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.ShopAdapter;
import com.pridalor.yyh.ui.adapter.ShopTypeAdapter;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchShopActivity extends BaseActivity implements ShopService.OnDiscountShopCallback,
        ShopService.OnShopTypeCallback {
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvDistanceSort)
    TextView tvDistanceSort;
    @BindView(R.id.containerLayout)
    ContainerLayout containerLayout;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvShop)
    RecyclerView rvShop;

    /**
     * Holds only the last page delivered by the service; the adapter keeps the accumulated rows.
     */
    private List<ShopResult> shopList = new ArrayList<>();
    private ShopAdapter shopAdapter;

    /**
     * Parallel to distanceValue: the option at index i is shown as distanceSort[i] and sent as
     * distanceValue[i], so picking index 2 shows "1km" and sends "1", and the first option sends
     * an empty string.
     */
    private String[] distanceSort = {"全部", "500m", "1km", "2km"};
    private String[] distanceValue = {"", "0.5", "1", "2"};

    /**
     * shopTypeList holds every type offered in the filter dialog, shopTypes the ones currently
     * ticked, and sbShopType the ids last confirmed with the positive button, each followed by a
     * comma.
     */
    private List<ShopTypeResult> shopTypeList = new ArrayList<>();
    private ShopTypeAdapter shopTypeAdapter;
    private List<ShopTypeResult> shopTypes = new ArrayList<>();
    private StringBuffer sbShopType = new StringBuffer();

    private int pageNo = 1;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    private int pageSize = 20;
    /**
     * Fixed type argument sent with every shop list request.
     */
    private int type = 2;

    private ShopService shopService;

    /**
     * Null until a distance option is picked, and passed to the service as it is.
     */
    private String distance;
    private String shopName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_shop;
    }

    @Override
    protected void initDataAndView() {
        rvShop.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        shopAdapter = new ShopAdapter(this, shopList, R.layout.item_shop);
        shopAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ShopResult>() {
            @Override
            public void onItemClick(ShopResult data, int position) {
                // Opening a shop's detail requires login; otherwise only the login prompt is
                // shown.
                if (!isLogin()) {
                    goLoginDialog();
                } else {
                    Intent intent = new Intent(SearchShopActivity.this, ShopDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    startActivity(intent);
                }
            }
        });
        rvShop.setAdapter(shopAdapter);

        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo = loadedPage + 1;
                getNearbyShop();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always asks for page 1; loadedPage is reset only once that page actually
                // arrives.
                pageNo = 1;
                getNearbyShop();
            }
        });

        // onShopTypeSuccess pushes fetched types into whichever adapter shopTypeAdapter holds at
        // that moment, so this start-up grid receives them if they arrive before any dialog is
        // opened.
        shopTypeView = LayoutInflater.from(this).inflate(R.layout.dialog_shop_type, null);
        RecyclerView rvShopType = shopTypeView.findViewById(R.id.rvShopType);
        rvShopType.setLayoutManager(new GridLayoutManager(this, 4));
        shopTypeAdapter = new ShopTypeAdapter(this, shopTypeList, R.layout.item_shop_type);
        // Ticking a type adds it to shopTypes and unticking removes it; the filter only takes
        // effect once the dialog's positive button rebuilds sbShopType.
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

        // The type callback is registered before getShopType so that the response reaches
        // onShopTypeSuccess.
        shopService = new ShopService();
        shopService.setOnShopTypeCallback(this);
        shopService.getShopType();

        shopService.setOnDiscountShopCallback(this);

        // Each edit trims the text into shopName and restarts the list from page 1, so typing "ab"
        // issues a refresh after each character.
        OnTextChangeListener onTextChangeListener = new OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shopName = s.toString().trim();
                smartRefresh.autoRefresh();
            }
        };
        etSearch.addTextChangedListener(onTextChangeListener);
    }

    private View shopTypeView;

    /**
     * Reads the paging and filter fields at call time, so callers must set pageNo and any filter
     * before calling it.
     */
    public void getNearbyShop() {
        shopService.nearbyShopList(pageNo, pageSize, type, shopName, sbShopType.toString(), distance);
    }

    @OnClick({R.id.ivBack, R.id.tvDistanceSort, R.id.tvScreen})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvDistanceSort:
                new AlertDialog.Builder(this).setTitle(R.string.distance_sort).setItems(distanceSort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the value to send and the label to show for the same index, then
                        // reloads from page 1.
                        distance = distanceValue[which];
                        tvDistanceSort.setText(distanceSort[which]);
                        smartRefresh.autoRefresh();
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.tvScreen:
                showShopType();

                break;
        }
    }

    /**
     * Rebuilds the grid with a new adapter over shopTypeList each time the dialog opens; the
     * ticked state lives on the ShopTypeResult objects themselves, so earlier picks stay ticked.
     */
    public void showShopType() {
        shopTypeView = LayoutInflater.from(this).inflate(R.layout.dialog_shop_type, null);
        RecyclerView rvShopType = shopTypeView.findViewById(R.id.rvShopType);
        rvShopType.setLayoutManager(new GridLayoutManager(this, 4));
        shopTypeAdapter = new ShopTypeAdapter(this, shopTypeList, R.layout.item_shop_type);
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

        new AlertDialog.Builder(this).setTitle(R.string.shop_type)
                .setView(shopTypeView)
                .setNegativeButton(R.string.reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset drops every selection: a new empty buffer and list, all types
                        // unticked in the grid, then a reload with no type filter.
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
                        // The buffer is rebuilt from shopTypes on each confirm, so ticked types
                        // with ids 3 and 7 give "3,7," with a trailing comma.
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

    /**
     * Ends both the refresh and the load-more animation, since the same callback serves both kinds
     * of request.
     */
    @Override
    public void complete() {
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onDiscountShopSuccess(List<ShopResult> data) {
        // A null list is ignored entirely, leaving loadedPage and the rows as they were.
        if (data != null) {
            loadedPage = pageNo;
            shopList = data;

            // Only an empty first page switches to the empty view; an empty later page just
            // appends nothing.
            if (pageNo == 1 && data.size() == 0) {
                containerLayout.show(ContainerLayout.CHILDRENEMPTY);
            }

            // Page 1 replaces the adapter's rows, and later pages are appended to them.
            if (pageNo == 1) {
                shopAdapter.setDatas(shopList);
            } else {
                shopAdapter.addDatas(shopList);
            }

            // A page shorter than pageSize marks the end: with pageSize 20, a page of 13 rows
            // stops further load-more.
            if (data.size() < pageSize) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onShopTypeSuccess(String msg, List<ShopTypeResult> shopTypeResults) {
        // Keeps the fetched list so that dialogs opened later build their grid from it, and shows
        // it in the current adapter.
        shopTypeList = shopTypeResults;
        shopTypeAdapter.setDatas(shopTypeResults);
    }
}
