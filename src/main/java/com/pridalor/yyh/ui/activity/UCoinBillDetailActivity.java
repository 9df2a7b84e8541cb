/*
 * Lists the user's U coin bill entries page by page, with pull-to-refresh and load-more. The
 * refresh listener sets pageNo to the wanted page and calls getUCoinBill. UserInfoService answers
 * in onGetUCoinBillSuccess, which replaces the adapter's data for page 1 and appends later pages.
 * complete ends whichever refresh or load animation was running. The container switches to its
 * empty child only when the first page comes back empty.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.UCoinDetailResult;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.adapter.UCoinBillDetailAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

public class UCoinBillDetailActivity extends BaseUiActivity implements UserInfoService.OnGetUCoinBillCallback {

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvDetail)
    RecyclerView rvDetail;
    @BindView(R.id.clUCoin)
    ContainerLayout clUCoin;
    private UserInfoService userInfoService;
    private List<UCoinDetailResult> uCoinBillList = new ArrayList<>();
    private UCoinBillDetailAdapter uCoinBillDetailAdapter;
    /**
     * pageNo is the page currently being requested. pageSize is both the request size and the
     * threshold for detecting the last page.
     */
    private int pageNo = 1, pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    private Object UCoinBill;
    /**
     * Sent unchanged with every request; nothing in this class changes it.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_u_coin_bill_detail;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.u_coin_detail);
        rvDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        uCoinBillDetailAdapter = new UCoinBillDetailAdapter(this, uCoinBillList, R.layout.item_ucoin_bill_detail);
        rvDetail.setAdapter(uCoinBillDetailAdapter);
        userInfoService = new UserInfoService();
        userInfoService.setOnGetUCoinBillCallback(this);
        // Starts the first load; the refresh it shows is handled by onRefresh below, which
        // requests page 1.
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo = loadedPage + 1;
                getUCoinBill();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getUCoinBill();
            }
        });
    }

    public void getUCoinBill() {
        userInfoService.getUCoinBillDetail(pageNo, pageSize, type);
    }

    @Override
    public void loading() {
        clUCoin.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void complete() {
        // Both indicators are finished because this callback does not know whether a refresh or a
        // load-more started the request.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        clUCoin.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void onGetUCoinBillSuccess(String msg, List<UCoinDetailResult> data) {
        if (data != null) {
            loadedPage = pageNo;
            // Only an empty first page counts as empty; an empty later page leaves the list as it
            // was.
            if (pageNo == 1 && data.size() == 0) {
                clUCoin.show(ContainerLayout.CHILDRENEMPTY);
            }
            // After this assignment the field holds only the latest page, not every entry shown.
            uCoinBillList = data;
            if (pageNo == 1) {
                uCoinBillDetailAdapter.setDatas(uCoinBillList);
            } else {
                uCoinBillDetailAdapter.addDatas(uCoinBillList);
            }
            // A short page marks the end. For example, 45 entries arrive as 20, 20 and 5, and the
            // page of 5 stops further load-more. An exactly full last page needs one more request
            // that comes back empty before loading stops.
            if (data.size() < pageSize)
                smartRefresh.finishLoadMoreWithNoMoreData();
        }
    }
}
