/*
 * Lists the needs the user has posted for one state tab, with paging, per-row action buttons and
 * tap-through to the need detail. NeedService delivers both the list pages and the result of a
 * cancel; refresh and load-more set pageNo, and loadedPage records the last page that arrived. A
 * row's button cancels, opens the complaint voucher upload or opens payment, depending on the
 * row's state string. The row last tapped is kept and removed when a cancel succeeds or when one
 * of three events arrives from the screens opened from it.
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
import com.pridalor.yyh.event.CancelSendNeedEvent;
import com.pridalor.yyh.event.ComplaintNeedOrderEvent;
import com.pridalor.yyh.event.MySureSendNeedEvent;
import com.pridalor.yyh.model.NeedListResult;
import com.pridalor.yyh.model.TripHotelResult;
import com.pridalor.yyh.model.TripTravelResult;
import com.pridalor.yyh.service.NeedService;
import com.pridalor.yyh.ui.activity.NeedDetailActivity;
import com.pridalor.yyh.ui.activity.PaymentTypeActivity;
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

/**
 * 我发布的需求列表
 */
public class MySendFragment extends BaseFragment implements NeedService.OnNeedListCallback, NeedService.OnCancelSendNeedCallback {

    @BindView(R.id.rvSend)
    RecyclerView rvMySend;
    private NeedAdapter needAdapter;
    private List<NeedListResult> needList = new ArrayList<>();
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    private NeedService needService;
    /**
     * Tab index from the arguments; the request sends state + 1, so tab 0 asks for state 1 and tab
     * 2 for state 3.
     */
    private int state = 1;
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    @BindView(R.id.containerLayout)
    ContainerLayout containerLayout;
    /**
     * The row last tapped, shared by the tabs: a detail or voucher screen is opened from one row of
     * one tab, so only that tab's list holds it when the screen's event removes it.
     */
    private static NeedListResult currentNeedResult;
    /**
     * orderId is the id of the row whose button was pressed and feeds the cancel and complaint
     * paths; title and needOrderType are set only by goPayment.
     */
    private String orderId;
    private String title;
    private int needOrderType;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_send_take;
    }

    /**
     * Called on an instance, it still returns a separate new fragment whose only argument is state
     * under "state".
     */
    public MySendFragment newInstance(int state) {
        MySendFragment mySendFragment = new MySendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        mySendFragment.setArguments(bundle);
        return mySendFragment;
    }

    @Override
    protected void initDataAndView() {
        state = getArguments().getInt("state");
        needService = new NeedService();
        needService.setOnNeedListCallback(this);
        needService.setOnCancelSendNeedCallback(this);
        rvMySend.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        needAdapter = new NeedAdapter(getContext(), needList, R.layout.item_need);
        // The NEED_SEND ordinal is passed both to the adapter and, on tap, to the detail screen.
        needAdapter.setType(MyType.NEED_ABOUT.NEED_SEND.ordinal());
        needAdapter.setOnItemBtnClickCallback(new NeedAdapter.OnItemBtnClickCallback() {
            @Override
            public void onItemBtnClickSuccess(int type, int position, NeedListResult needResult) {
                currentNeedResult = needResult;
                orderId = needResult.getId();
                String state = needResult.getState();
                // Button action by row state: "0" asks to cancel, "1" to "3" open the complaint
                // upload, "102" opens payment, and any other state does nothing.
                switch (state) {
                    case "0":
                        cancelNeedOrder();
                        break;
                    case "1":
                    case "2":
                    case "3":
                        complaintNeedOrder();
                        break;
                    case "102":
                        goPayment();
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
                intent.putExtra("type", MyType.NEED_ABOUT.NEED_SEND.ordinal());
                startActivity(intent);
            }
        });
        rvMySend.setAdapter(needAdapter);
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 loaded this requests page 3.
                pageNo = loadedPage + 1;
                getMySendList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getMySendList();
            }
        });
    }

    private void getMySendList() {
        needService.getMySendNeed(pageNo, pageSize, state + 1);
    }

    //取消订单
    private void cancelNeedOrder() {
        // The cancel request is sent only from the positive button's callback.
        ShowDialog.showMsgDialog(getContext(), R.string.sure_cancal_order, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                // orderId is read when the user confirms, so it belongs to the row whose button
                // was pressed last by then.
                needService.cancelMySendNeed(orderId);
            }
        });
    }

    /**
     * Builds the payment screen's extras from the row last pressed: "hotel" rows send the hotel
     * name and stay dates, and every other module is handled as a train ticket with route,
     * departure time and train number.
     */
    private void goPayment() {
        String mouldName = currentNeedResult.getMouldName();
        TripHotelResult tripHotel = currentNeedResult.getTripHotel();
        TripTravelResult tripTravel = currentNeedResult.getTripTravel();
        String purchasePrice = currentNeedResult.getPurchasePrice();
        String id = currentNeedResult.getId();
        Intent intent = new Intent(getContext(), PaymentTypeActivity.class);
        if (mouldName.equals("hotel")) {
            needOrderType = MyType.PAYMENT.HOTEL_NEED.ordinal();
            title = "酒店预订";
            intent.putExtra("hotel_name", tripHotel.getName());
            intent.putExtra("liveTime", tripHotel.getLiveTime());
            intent.putExtra("leaveTime", tripHotel.getLeaveTime());
        } else {
            needOrderType = MyType.PAYMENT.TRAIN_NEED.ordinal();
            title = "火车票购买";
            // The route is start and end station joined by a dash, e.g. stations A and B give
            // "A-B".
            intent.putExtra("address", tripTravel.getStartingStation() + "-" + tripTravel.getEndStation());
            intent.putExtra("time", tripTravel.getGoTime());
            intent.putExtra("trainNumber", tripTravel.getShift());
        }
        // Both kinds share these extras: the payment type ordinal, the title, the need id and the
        // purchase price as the amount to pay.
        intent.putExtra("type", needOrderType);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("payMoney", purchasePrice);
        startActivity(intent);

    }

    private void complaintNeedOrder() {
        Intent intent = new Intent(getContext(), UploadVoucherActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("id", orderId);
        startActivity(intent);
    }

    @Override
    public void loading() {
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
    }

    /**
     * Stops both spinners after any request; the container is left showing whatever view it had.
     */
    @Override
    public void complete() {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onNeedListSuccess(String msg, List<NeedListResult> needResultList) {
        // A null list changes nothing, so loadedPage stays put and load-more retries the same
        // page.
        if (needResultList != null) {
            loadedPage = pageNo;
            needList = needResultList;
            // Only an empty first page shows the empty view; with pageSize 20, a later page of 5
            // rows is appended and ends load-more.
            if (pageNo == 1 && needList.size() == 0) {
                containerLayout.show(ContainerLayout.CHILDRENEMPTY);
            }
            if (pageNo == 1) {
                needAdapter.setDatas(needList);
            } else {
                needAdapter.addDatas(needList);
            }
            if (needResultList.size() < pageSize) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onCancelSendNeedSuccess(String msg, String data) {
        // Shows the server's message and drops the row last pressed from the list.
        T.show(msg);
        needAdapter.removeData(currentNeedResult);
    }

    @Override
    protected boolean canReceiveEvent() {
        return true;
    }

    /**
     * Each of these events removes the last tapped row, the one whose screen sent the event.
     */
    @Subscribe
    public void complaintNeedOrder(ComplaintNeedOrderEvent complaintNeedOrderEvent) {
        needAdapter.removeData(currentNeedResult);
    }

    @Subscribe
    public void cancelSendNeedSuccess(CancelSendNeedEvent cancelSendNeedEvent) {
        needAdapter.removeData(currentNeedResult);
    }

    @Subscribe
    public void sureMySendOrderSuccess(MySureSendNeedEvent mySureSendNeedEvent) {
        needAdapter.removeData(currentNeedResult);
    }

}
