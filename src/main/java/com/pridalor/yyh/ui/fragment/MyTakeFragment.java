/*
 * Shows one tab of the user's taken orders as a paged list loaded from NeedService, and updates it
 * in response to the order actions started from its rows. initDataAndView reads the tab position
 * and type, then wires the adapter, the refresh and load-more listener and the service, and starts
 * a refresh. onRefresh and onLoadMore set pageNo before getNeedList, and onNeedListSuccess either
 * replaces the rows or appends to them. Row buttons upload a voucher or take an order. Rows leave
 * the list through the take callback or the cancel event, both of which remove currentNeedResult.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.event.CancelTakeNeedOrderEvent;
import com.pridalor.yyh.event.UploadVoucherEvent;
import com.pridalor.yyh.model.NeedListResult;
import com.pridalor.yyh.service.NeedService;
import com.pridalor.yyh.ui.activity.NeedDetailActivity;
import com.pridalor.yyh.ui.activity.UploadVoucherActivity;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.NeedAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.utils.T;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyTakeFragment extends BaseFragment
        implements NeedService.OnNeedListCallback, NeedService.OnTakeNeedOrderCallback {

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.containerLayout)
    ContainerLayout containerLayout;
    @BindView(R.id.rvSend)
    RecyclerView rvSend;
    /**
     * Tab position from the arguments; only positions 0 and 2 give the row button an action.
     */
    private int state;
    private int type;
    /**
     * Page of the request in flight; 1 marks a fresh list, which onNeedListSuccess replaces
     * instead of appending to.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    private NeedService needService;
    private NeedAdapter needAdapter;
    private List<NeedListResult> needList = new ArrayList<>();
    /**
     * Id of the last button press and item of the last tap (button or row), kept so the take
     * callback and the cancel event know which row to drop. The item is shared by the tabs, so
     * only the tab whose row opened the detail drops it.
     */
    private String orderId;
    private static NeedListResult currentNeedResult;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_send_take;
    }

    public static MyTakeFragment newInstance(int position, int type) {
        MyTakeFragment myTakeFragment = new MyTakeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        myTakeFragment.setArguments(bundle);
        return myTakeFragment;
    }

    @Override
    protected void initDataAndView() {
        // getArguments() is null unless the fragment came from newInstance, so both reads depend
        // on it.
        state = getArguments().getInt("position");
        type = getArguments().getInt("type");

        rvSend.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        needAdapter = new NeedAdapter(getContext(), needList, R.layout.item_need);
        needAdapter.setType(type);

        needAdapter.setOnItemBtnClickCallback(new NeedAdapter.OnItemBtnClickCallback() {
            @Override
            public void onItemBtnClickSuccess(int type, int position, NeedListResult needResult) {
                currentNeedResult = needResult;
                orderId = needResult.getId();
                // Tabs other than 0 and 2 still record the pressed row and its id above, but do
                // nothing else.
                switch (state) {
                    case 0:
                        Intent intent = new Intent(getContext(), UploadVoucherActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("id", orderId);
                        startActivity(intent);
                        break;
                    case 2:
                        takeOrder();
                        break;
                    default:
                        break;
                }
            }

        });

        needAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<NeedListResult>() {
            @Override
            public void onItemClick(NeedListResult data, int position) {
                // The detail's events remove this row, the last one tapped.
                currentNeedResult = data;
                Intent intent = new Intent(getContext(), NeedDetailActivity.class);
                intent.putExtra("id", data.getId());
                // Every tab opens the detail in take-order mode, whatever this tab's state.
                intent.putExtra("type", MyType.NEED_ABOUT.NEED_TAKE_ORDER.ordinal());
                startActivity(intent);
            }
        });

        rvSend.setAdapter(needAdapter);

        smartRefresh.autoRefresh();

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo = loadedPage + 1;
                getNeedList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getNeedList();
            }
        });

        needService = new NeedService();
        needService.setOnNeedListCallback(this);
        needService.setOnTakeNeedOrderCallback(this);
    }

    public void getNeedList() {
        // state + 1 turns the tab position into the status sent to the server; for example,
        // position 2 requests status 3.
        needService.myTakeOrder(pageNo, pageSize, state + 1);
    }

    /**
     * Nothing is sent until the user confirms. The positive button then shows the loading dialog
     * and sends orderId. The result arrives in onTakeNeedOrderSuccess, and complete() hides the
     * dialog.
     */
    public void takeOrder() {
        ShowDialog.showMsgDialog(getContext(), R.string.sure_take_order, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                showLoading();
                needService.takeNeedOrder(orderId);
            }
        });
    }

    @Override
    public void loading() {
        // Switches back to the list view, which undoes the empty state left by an earlier empty
        // first page.
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void complete() {
        // Both indicators are finished because either a refresh or a load-more may have sent the
        // request. hideLoading closes the dialog that takeOrder opened.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        hideLoading();
    }

    @Override
    public void onNeedListSuccess(String msg, List<NeedListResult> needResultList) {
        // A null list changes nothing, not even loadedPage, so the next load-more asks for the
        // same page again.
        if (needResultList != null) {
            loadedPage = pageNo;
            needList = needResultList;
            // An empty first page shows the empty view and still goes on to setDatas, which clears
            // the old rows.
            if (pageNo == 1 && needList.size() == 0) {
                containerLayout.show(ContainerLayout.CHILDRENEMPTY);
            }
            if (pageNo == 1) {
                needAdapter.setDatas(needList);
            } else {
                needAdapter.addDatas(needList);
            }
            // A short page ends paging: with pageSize 20, a page of 12 rows stops further
            // load-more, while a page of 20 leaves it on.
            if (needResultList.size() < pageSize) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onTakeNeedOrderSuccess(String msg, String data) {
        T.show(msg);
        // Drops the row whose button was pressed last, which is the order takeOrder sent.
        needAdapter.removeData(currentNeedResult);
        needAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean canReceiveEvent() {
        // Returning true opts this fragment into the events handled by the @Subscribe methods
        // below.
        return true;
    }

    @Subscribe
    public void uploadVoucherSuccess(UploadVoucherEvent uploadVoucherEvent) {
        // Reloads from page 1 after a voucher upload; each tab instance that receives the event
        // reloads its own list.
        smartRefresh.autoRefresh();
    }

    @Subscribe
    public void cancelTakeNeedOrderSuccess(CancelTakeNeedOrderEvent cancelTakeNeedOrderEvent) {
        // Removes the last tapped row, the one whose detail cancelled the take.
        needAdapter.removeData(currentNeedResult);
    }
}
