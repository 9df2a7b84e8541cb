/*
 * Shows a paged, sortable and filterable list of needs under a banner, and lets a logged-in user
 * take an order from a row or post a new need. Pull-to-refresh and load-more set pageNo and call
 * NeedService. The results arrive in onNeedListSuccess, which replaces the adapter rows on page 1
 * and appends them on later pages, while complete() stops both spinners. The sort headers and the
 * screen dialog change sort, type and mouldName and then call autoRefresh, so each filter change
 * reloads from page 1. Taking an order first stores orderId and currentNeedData, which the success
 * callback and the TakeNeedOrderEvent handler then use to drop that row.
 */
package com.pridalor.yyh.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.event.TakeNeedOrderEvent;
import com.pridalor.yyh.model.BannerResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.NeedListResult;
import com.pridalor.yyh.service.BannerService;
import com.pridalor.yyh.service.NeedService;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.activity.NeedDetailActivity;
import com.pridalor.yyh.ui.activity.SendNeedActivity;
import com.pridalor.yyh.ui.activity.UploadVoucherActivity;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.NeedAdapter;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;
import com.dorvafen.android.commonlib.view.ContainerLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NeedFragment extends BaseFragment implements
        BannerService.OnBannerCallback,
        NeedService.OnNeedListCallback,
        NeedService.OnTakeNeedOrderCallback,
        UserInfoService.OnAuthenticationCallback {
    @BindView(R.id.rvNeed)
    RecyclerView rvNeed;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.ivSend)
    ImageView ivSend;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvCoupons)
    TextView tvCoupons;
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.containerLayout)
    ContainerLayout containerLayout;
    /**
     * The page the next request asks for; 1 means refresh, which makes onNeedListSuccess replace
     * the list rather than append to it.
     */
    private int pageNo = 1;
    /**
     * Also the full-page threshold: a reply shorter than this ends load-more.
     */
    private int pageSize = 20;
    /**
     * The last page that arrived; load-more asks for the one after it, so a page whose request
     * failed is asked for again.
     */
    private int loadedPage = 1;
    /**
     * Either "1" or "2". Tapping the active header flips it, and switching to another header
     * resets it to "1", which shows the up icon.
     */
    private String sort = "1";
    /**
     * One of "time", "discount" or "amount", set by the three sort headers.
     */
    private String type = "time";
    /**
     * Null until a choice is made in the screen dialog, then an entry of mouldNameList.
     */
    private String mouldName;
    private NeedAdapter needAdapter;
    private ArrayList<NeedListResult> needList = new ArrayList<>();
    private NeedService needService;
    /**
     * Indexed by the position of the item tapped in the tvScreen dialog, whose three items line up
     * with these three entries.
     */
    private String[] mouldNameList = new String[]{"", "trainTickets", "hotel"};
    private BannerService bannerService;
    private MyUserInfo userInfo;
    private UserInfoService userInfoService;
    /**
     * orderId and currentNeedData hold the row being taken. Both are set before the confirm dialog
     * and read by the success callbacks.
     */
    private String orderId;
    private NeedListResult currentNeedData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_need;
    }

    @Override
    protected void initDataAndView() {
        needService = new NeedService();
        // Both callbacks are registered before any request is made, so list and take-order replies
        // reach this fragment.
        needService.setOnNeedListCallback(this);
        needService.setOnTakeNeedOrderCallback(this);

        rvNeed.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        needAdapter = new NeedAdapter(getContext(), needList, R.layout.item_need);
        needAdapter.setType(MyType.NEED_ABOUT.NEED_LIST.ordinal());
        needAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<NeedListResult>() {
            @Override
            public void onItemClick(NeedListResult data, int position) {
                if (!isLogin()) {
                    goLoginDialog();
                } else {
                    // Kept when opening the detail screen, so that a TakeNeedOrderEvent raised
                    // there removes this row.
                    currentNeedData = data;
                    Intent intent = new Intent(getContext(), NeedDetailActivity.class);
                    intent.putExtra("id", data.getId());
                    intent.putExtra("type", MyType.NEED_ABOUT.NEED_LIST.ordinal());
                    startActivity(intent);
                }
            }
        });

        needAdapter.setOnItemBtnClickCallback(new NeedAdapter.OnItemBtnClickCallback() {
            @Override
            public void onItemBtnClickSuccess(int type, int position, NeedListResult needListResult) {
                if (!isLogin()) {
                    goLoginDialog();
                } else {
                    // Authentication comes from the cached user object. An empty value or "0"
                    // sends the user to certification instead of taking the order.
                    userInfo = SP.getObj("userInfo", MyUserInfo.class);
                    String authentication = userInfo.getAuthentication();
                    if (isEmpty(authentication) || authentication.equals("0")) {
                        goCertification();
                        return;
                    }
                    orderId = needListResult.getId();
                    currentNeedData = needListResult;
                    takeOrder();
                }
            }
        });
        rvNeed.setAdapter(needAdapter);
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 3 arrives loadedPage is 3, so this asks for 4. If page 4
                // never arrives, the next load-more asks for 4 again.
                pageNo = loadedPage + 1;
                getNeedList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, which the success handler treats as a full
                // replace.
                pageNo = 1;
                getNeedList();
            }
        });

        scrollChangeTitleLayout();

        getBanner();
        // Used only by the send button, whose reply arrives in onAuthenticationSuccess.
        userInfoService = new UserInfoService();
        userInfoService.setOnAuthenticationCallback(this);
    }

    public void getNeedList() {
        // Asynchronous. The list comes back through onNeedListSuccess, and complete() ends the
        // refresh or load-more indicator.
        needService.getNeedList(pageNo, pageSize, sort, type, mouldName);
    }

    public void takeOrder() {
        ShowDialog.showMsgDialog(getContext(), R.string.sure_take_order, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                // The request is sent only on the positive button, and the loading shown here is
                // hidden in complete().
                showLoading();
                needService.takeNeedOrder(orderId);
            }
        });
    }

    public void scrollChangeTitleLayout() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Fraction collapsed, for example an offset of -150 with a range of 300 gives 0.5.
                // It is used only when the offset is non-zero.
                float alpha = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());

                int top = Math.abs(verticalOffset);

                // Fully expanded: the bar is opaque, the title text is hidden and the plus icon is
                // white. Once scrolled, both fade in with alpha and the icon turns black.
                if (top == 0) {
                    rlTitle.setAlpha(1.0F);
                    tvTitle.setAlpha(0);
                    DCImageLoader.load(R.drawable.ic_plus_white, ivSend);
                } else {
                    rlTitle.setAlpha(alpha);
                    tvTitle.setAlpha(alpha);
                    DCImageLoader.load(R.drawable.ic_plus_black, ivSend);
                }
            }
        });
    }

    public void getBanner() {
        bannerService = new BannerService();
        bannerService.setOnBannerCallback(this);
        // The enum ordinal is shifted by one, so the first banner type is sent as "1".
        bannerService.getBanner(String.valueOf(MyType.BannerType.NEED_BANNER.ordinal() + 1));
    }

    @OnClick({R.id.tvTime, R.id.ivSend, R.id.tvCoupons, R.id.tvMoney, R.id.tvScreen})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvTime:

                // Example: tapping time while time is active with sort "1" gives "2" and the down
                // icon. Coming from another header it starts at "1".
                if (type.equals("time"))
                    sort = sort.equals("1") ? "2" : "1";
                else
                    sort = "1";

                setTvDrawableRight(tvTime, sort.equals("1") ? R.drawable.ic_gray_up_screen : R.drawable.ic_gray_down_screen);
                setTvDrawableRight(tvMoney, R.drawable.ic_gray_down_screen);
                setTvDrawableRight(tvCoupons, R.drawable.ic_gray_down_screen);
                this.type = "time";
                smartRefresh.autoRefresh();
                break;
            case R.id.tvCoupons:

                if (type.equals("discount"))
                    sort = sort.equals("1") ? "2" : "1";
                else
                    sort = "1";

                setTvDrawableRight(tvTime, R.drawable.ic_gray_down_screen);
                setTvDrawableRight(tvMoney, R.drawable.ic_gray_down_screen);
                setTvDrawableRight(tvCoupons, sort.equals("1") ? R.drawable.ic_gray_up_screen : R.drawable.ic_gray_down_screen);
                this.type = "discount";
                smartRefresh.autoRefresh();
                break;
            case R.id.tvMoney:
                if (type.equals("amount"))
                    sort = sort.equals("1") ? "2" : "1";
                else
                    sort = "1";

                setTvDrawableRight(tvTime, R.drawable.ic_gray_down_screen);
                setTvDrawableRight(tvMoney, sort.equals("1") ? R.drawable.ic_gray_up_screen : R.drawable.ic_gray_down_screen);
                setTvDrawableRight(tvCoupons, R.drawable.ic_gray_down_screen);
                this.type = "amount";
                smartRefresh.autoRefresh();
                break;
            case R.id.tvScreen:
                // Picking an item stores its filter and reloads from page 1. Dismissing the dialog
                // changes nothing.
                new AlertDialog.Builder(getContext())
                        .setItems(new String[]{"全部", "火车票", "酒店"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mouldName = mouldNameList[which];
                                smartRefresh.autoRefresh();
                            }
                        }).show();
                break;
            case R.id.ivSend:
                if (!isLogin()) {
                    goLoginDialog();
                } else {
                    // The loading indicator stays up until onAuthenticationSuccess hides it.
                    showLoading();
                    userInfoService.getVerifyStatus();
                }
                break;
            default:
                break;
        }
    }

    public void setTvDrawableRight(TextView tv, int drawable) {
        // Relative start and end slots, so the icon sits after the text in both layout directions.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(drawable), null);
    }

    @Override
    public void onBannerSuccess(List<BannerResult> bannerList) {
        // With a null list the banner keeps whatever it showed before.
        if (bannerList == null) return;
        initBanner(banner, bannerList);
    }

    @Override
    public void loading() {
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
    }

    @Override
    public void complete() {
        // Runs after every list or take-order request, so it ends whichever indicator is active
        // and hides the dialog-triggered loading.
        containerLayout.show(ContainerLayout.CHILDRENCONTENT);
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        hideLoading();
    }

    @Override
    public void onNeedListSuccess(String msg, List<NeedListResult> needResultList) {
        // Returning before loadedPage is updated makes the next load-more ask for the same page
        // again.
        if (needResultList == null) return;
        loadedPage = pageNo;

        // The field now holds only the page just received, not the whole list the adapter shows.
        this.needList = (ArrayList<NeedListResult>) needResultList;
        if (pageNo == 1 && needList.size() == 0)
            containerLayout.show(ContainerLayout.CHILDRENEMPTY);

        if (pageNo == 1)
            needAdapter.setDatas(needList);
        else
            needAdapter.addDatas(needList);

        // Example: 12 rows against a page size of 20 means the last page was reached, so load-more
        // stays off until the next refresh.
        if (needList.size() < pageSize)
            smartRefresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected boolean canReceiveEvent() {
        // Opts this fragment into event delivery, so the @Subscribe method below is called.
        return true;
    }

    @Subscribe
    public void takeOrderSuccess(TakeNeedOrderEvent event) {
        // Removal uses currentNeedData: the row last opened (the detail posts this event).
        needAdapter.removeData(currentNeedData);
        needAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTakeNeedOrderSuccess(String msg, String data) {
        // Opens voucher upload for the taken order with type 0, then drops the taken row from the
        // list.
        Intent intent = new Intent(getContext(), UploadVoucherActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("id", orderId);
        startActivity(intent);
        needAdapter.removeData(currentNeedData);
        needAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthenticationSuccess(String data) {
        hideLoading();
        // Only the exact string "true" opens the send screen. Any other reply shows a toast saying
        // real-name authentication is missing or was not approved.
        if (data.equals("true"))
            startActivity(SendNeedActivity.class);
        else
            T.show("您还未实名认证或认证未通过");
    }
}
