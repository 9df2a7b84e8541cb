/*
 * Shows a paged list of wallet records of one type, which is passed in through the fragment's
 * arguments. Refresh and load-more both call getWalletDetail with the current pageNo.
 * onWalletDetailSuccess replaces the list on page 1, appends on later pages and stops load-more
 * when a page comes back short. complete ends both spinners and shows the content.
 */
package com.pridalor.yyh.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.WalletDetailResult;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.adapter.WalletDetailAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailFragment extends BaseFragment implements UserInfoService.OnWalletDetailCallback {

    @BindView(R.id.containerLayout)
    ContainerLayout containerLayout;
    @BindView(R.id.rvDetail)
    RecyclerView rvDetail;

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    private UserInfoService userInfoService;
    private WalletDetailAdapter walletDetailAdapter;

    /**
     * The page being requested; onWalletDetailSuccess reads it to decide between replacing and
     * appending.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    private List<WalletDetailResult> dataList = new ArrayList<>();

    /**
     * Read from the arguments; it is sent to the service as type + 1, so 0 becomes 1.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_detail;
    }

    /**
     * Storing type in the arguments lets initDataAndView read it back. A fragment made without
     * this method has no arguments to read.
     */
    public static WalletDetailFragment newInstance(int type) {
        WalletDetailFragment walletDetailFragment = new WalletDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        walletDetailFragment.setArguments(bundle);
        return walletDetailFragment;
    }

    @Override
    protected void initDataAndView() {
        type = getArguments().getInt("type");

        userInfoService = new UserInfoService();
        userInfoService.setOnWalletDetailCallback(this);

        rvDetail.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        walletDetailAdapter = new WalletDetailAdapter(getContext(), dataList, R.layout.item_wallet_detail);
        rvDetail.setAdapter(walletDetailAdapter);

        // Triggers the refresh callback, which loads page 1.
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one that arrived, so a page that failed is
                // asked for again.
                pageNo = loadedPage + 1;
                getWalletDetail();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getWalletDetail();
            }
        });
    }

    /**
     * 获取钱包流水
     */
    public void getWalletDetail() {
        userInfoService.getWalletDetail(pageNo, pageSize, type + 1);
    }

    @Override
    public void loading() {
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void complete() {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void onWalletDetailSuccess(String msg, List<WalletDetailResult> data) {
        if (data != null) {
            // A null result leaves loadedPage unchanged; for example, if page 4 fails, the next
            // load-more asks for 4 again.
            loadedPage = pageNo;

            // An empty first page shows the empty view.
            if (pageNo == 1) {
                if (data.size() == 0) {
                    containerLayout.show(ContainerLayout.CHILDRENEMPTY);
                }
            }

            dataList = data;

            if (pageNo == 1) {
                walletDetailAdapter.setDatas(dataList);
            } else {
                walletDetailAdapter.addDatas(dataList);
            }

            // Fewer rows than pageSize, such as 5 of 20, marks the end, and load-more shows no
            // more data.
            if (data.size() < pageSize) {
                //设置分页
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
