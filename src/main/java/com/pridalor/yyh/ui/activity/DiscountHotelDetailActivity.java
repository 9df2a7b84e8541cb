/*
 * Shows one hotel's details, lets the user pick check-in and check-out dates, and sends room taps
 * to a room detail screen or an order screen. initDataAndView sets up three lists (a facility row,
 * room-type labels and rooms) and records today's date. It also registers this activity as the
 * HotelService callback and requests both the hotel detail and the room list, whose results arrive
 * in onHotelDetailSuccess and onHotelLayoutSuccess. Picking a label stores its badType and
 * requests the room list again with that filter. intoTime and outTime are shared state: zero means
 * not chosen, check-in must be chosen before check-out, and both must be set before a room can be
 * opened or booked.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.FacilitiesResult;
import com.pridalor.yyh.model.HotelResult;
import com.pridalor.yyh.model.LayoutsResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.FacilitiesAdapter;
import com.pridalor.yyh.ui.adapter.HotelLabelAdapter;
import com.pridalor.yyh.ui.adapter.HotelRoomAdapter;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.utils.BaseTimesUtils;
import com.pridalor.yyh.utils.MapUtils;
import com.pridalor.yyh.utils.ShareSdkUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiscountHotelDetailActivity extends BaseActivity implements HotelService.OnHotelDetailCallback, HotelService.OnHotelLayoutCallback {
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.tvShareEarnMoney)
    TextView tvShareEarnMoney;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.rvFacilities)
    RecyclerView rvFacilities;
    @BindView(R.id.tvHotelName)
    TextView tvHotelName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.rvHotelLabel)
    RecyclerView rvHotelLabel;
    @BindView(R.id.tvTotalDay)
    TextView tvTotalDay;
    @BindView(R.id.tvIntoHint)
    TextView tvIntoHint;
    @BindView(R.id.tvIntoTime)
    TextView tvIntoTime;
    @BindView(R.id.tvOutHint)
    TextView tvOutHint;
    @BindView(R.id.tvOutTime)
    TextView tvOutTime;
    @BindView(R.id.rvHotelRoom)
    RecyclerView rvHotelRoom;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private List<FacilitiesResult> facilities = new ArrayList<>();
    /**
     * Starts empty for the label adapter; onHotelDetailSuccess fills the adapter through setDatas
     * with the hotel detail's layouts.
     */
    private ArrayList<LayoutsResult> hotelLabels = new ArrayList<>();
    /**
     * Replaced by each non-null room list that arrives in onHotelLayoutSuccess.
     */
    private List<LayoutsResult> hotelRooms = new ArrayList<>();
    private String hotelId;
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    /**
     * Captured once in timeChooseSet and handed to the check-in picker in the same argument slot
     * where leaveTime passes its computed earliest check-out time.
     */
    private long currentTimeMillis;
    /**
     * 86,400,000 ms is 24 × 60 × 60 × 1000, one day, added to check-in to get the earliest
     * check-out day.
     */
    private long oneDayMillis;
    /**
     * Epoch millis of the chosen days from BaseTimesUtils.getLongTimeOfYMD; 0 means not chosen,
     * which the room click, the reserve click and leaveTime all test.
     */
    private long intoTime;
    private long outTime;
    private long defaultSecondTime;
    /**
     * Year, month and day joined by dashes without padding, as built in the picker callbacks, and
     * passed on to the room and order screens.
     */
    private String leaveTime;
    private String liveTime;
    /**
     * Night count as text, written only by getAllDays and sent with both room intents.
     */
    private String days;
    private MyUserInfo userInfo;

    FacilitiesAdapter facilitiesAdapter;
    private BottomSheetDialog allFacilitiesDialog;

    public HotelService hotelSourceService;
    private HotelLabelAdapter hotelLabelAdapter;
    /**
     * Empty for the first room list request; replaced by the badType of whichever label is tapped.
     */
    public String badType = "";
    private HotelRoomAdapter hotelRoomAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_hotel_detail;
    }

    @Override
    protected void initDataAndView() {
        tvTitle.setText(getString(R.string.hotel_detail));
        // 滚动改变标题栏
        scrollChangeTitleLayout();

        // 获取酒店ID
        hotelId = getIntent().getStringExtra("id");
        // Read from local storage and used for sharing. It can be absent when nothing has been
        // saved; the share click reads it again and asks for a login while it is absent.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);

        // 设施列表
        rvFacilities.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Bound to the still empty list here; onHotelDetailSuccess later gives it at most the
        // first three facilities.
        facilitiesAdapter = new FacilitiesAdapter(this, facilities, R.layout.item_facilities);
        rvFacilities.setAdapter(facilitiesAdapter);

        rvHotelLabel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hotelLabelAdapter = new HotelLabelAdapter(this, hotelLabels, R.layout.item_hotel_label);
        // A label tap shows the loading view and re-requests rooms with the new badType;
        // onHotelLayoutSuccess hides the loading view only when the response list is non-null.
        hotelLabelAdapter.setOnChooseTypeCallback(new HotelLabelAdapter.OnChooseTypeCallback() {
            @Override
            public void onChooseTypeSuccess(LayoutsResult data, int position) {
                // 分类点击
                badType = data.getBadType();
                showLoading();
                getHotelLayouts();
            }
        });
        rvHotelLabel.setAdapter(hotelLabelAdapter);

        rvHotelRoom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hotelRoomAdapter = new HotelRoomAdapter(this, hotelRooms, R.layout.item_hotel_room);
        hotelRoomAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<LayoutsResult>() {
            @Override
            public void onItemClick(LayoutsResult data, int position) {
                // Opening room details needs both dates but no login, unlike the reserve button
                // below.
                if (intoTime == 0 || outTime == 0) {
                    T.show("请选择入住/退房时间");
                } else {
                    String roomId = data.getId();
                    Intent intent = new Intent(DiscountHotelDetailActivity.this, RoomDetailActivity.class);
                    intent.putExtra("hotel_name", tvHotelName.getText().toString());
                    intent.putExtra("id", hotelId);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("data", data);
                    intent.putExtra("liveTime", liveTime);
                    intent.putExtra("leaveTime", leaveTime);
                    // Joins the two displayed date texts with a slash, so the check-in text, "/"
                    // and the check-out text form one extra.
                    intent.putExtra("time", tvIntoTime.getText().toString() + "/" + tvOutTime.getText().toString());
                    intent.putExtra("days", days);
                    startActivity(intent);
                }
            }
        });
        hotelRoomAdapter.setOnReservePayCallback(new HotelRoomAdapter.OnReservePayCallback() {
            @Override
            public void onReservePaySuccess(LayoutsResult data, int position) {
                // Login is checked before the dates, so a logged-out user gets the login dialog
                // even when no dates are chosen.
                if (!isLogin()) {
                    goLoginDialog();
                } else if (intoTime == 0 || outTime == 0) {
                    T.show("请选择入住/退房时间");
                } else {
                    // 立即预定/支付
                    Intent intent = new Intent(DiscountHotelDetailActivity.this, HotelOrderActivity.class);
                    intent.putExtra("hotel_name", tvHotelName.getText().toString());
                    intent.putExtra("id", hotelId);
                    intent.putExtra("data", data);
                    intent.putExtra("liveTime", liveTime);
                    intent.putExtra("leaveTime", leaveTime);
                    intent.putExtra("time", tvIntoTime.getText().toString() + "/" + tvOutTime.getText().toString());
                    intent.putExtra("days", days);
                    startActivity(intent);
                }
            }
        });
        rvHotelRoom.setAdapter(hotelRoomAdapter);

        // 时间选择设置
        timeChooseSet();

        // 初始化酒店服务
        hotelSourceService = new HotelService();
        // 设置回调
        hotelSourceService.setOnHotelDetailCallback(this);
        // The detail callback is registered just before the request so the response has a
        // receiver.
        hotelSourceService.getHotelDetail(hotelId);

        // 设置回调
        hotelSourceService.setOnHotelLayoutCallback(this);
        // First room list request, made with the empty badType.
        getHotelLayouts();
    }

    /**
     * 获取酒店房间列表
     */
    public void getHotelLayouts() {
        // Requests rooms for hotelId filtered by the current badType; the list comes back through
        // onHotelLayoutSuccess and replaces hotelRooms.
        hotelSourceService.getHotelLayouts(1, 10000, hotelId, badType);
    }

    /**
     * 滚动时改变标题栏透明度
     */
    public void scrollChangeTitleLayout() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the collapse range scrolled, from 0 when expanded to 1 when
                // collapsed; with a 300 px range and offset -150 the percent is 0.5, so the title
                // bar and title text both get alpha 0.5.
                float percent = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                appBarLayout.getTotalScrollRange();
                int dy = Math.abs(verticalOffset);

                // At full expansion the title bar is fully opaque while the title text is hidden.
                if (dy == 0) {
                    // 完全展开
                    DCImageLoader.load(R.drawable.ic_back, ivBack);
                    rlTitle.setAlpha(1.0f);
                    tvTitle.setAlpha(0.0f);
                } else {
                    DCImageLoader.load(R.drawable.ic_back, ivBack);
                    rlTitle.setAlpha(percent);
                    tvTitle.setAlpha(percent);
                }
            }
        });
    }

    /**
     * 时间选择
     */
    public void timeChooseSet() {
        // 时间
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Together with year and day these seed the check-in picker with today's date.
        month = calendar.get(Calendar.MONTH);// 从0开始
        day = calendar.get(Calendar.DAY_OF_MONTH);

        currentTimeMillis = System.currentTimeMillis();
        oneDayMillis = 86400000L;
    }

    @OnClick({R.id.ivShare, R.id.ivBack, R.id.tvIntoTime, R.id.tvIntoHint, R.id.tvOutHint, R.id.tvOutTime, R.id.tvAddress, R.id.tvAllFacilities, R.id.clOpenVip})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivShare:
                // 分享
                userInfo = getUserInfo();
                if (userInfo == null) {
                    goLoginDialog();
                } else {
                    ShareSdkUtils.showShare(this.userInfo.getUserCode());
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAddress:
                // 选择地图查看地址
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_map, null);
                TextView tvGaoDe = contentView.findViewById(R.id.tvGaoDe);
                TextView tvBaiDu = contentView.findViewById(R.id.tvBaiDu);
                TextView tvCancel = contentView.findViewById(R.id.tvCancel);

                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(contentView);
                bottomSheetDialog.show();

                tvGaoDe.setOnClickListener(v -> {
                    MapUtils.goToGaoDe(this, tvAddress.getText().toString());
                    bottomSheetDialog.dismiss();
                });
                tvBaiDu.setOnClickListener(v -> {
                    MapUtils.goBaiDu(this, tvAddress.getText().toString());
                    bottomSheetDialog.dismiss();
                });
                tvCancel.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                });
                break;
            case R.id.tvAllFacilities:
                // 查看全部设施
                if (facilities == null || facilities.size() == 0) {
                    T.show("暂无设施");
                } else {
                    showAllFacilities();
                }
                break;
            case R.id.clOpenVip:
                if (isLogin()) {
                    // 开通会员
                    startActivity(EquityActivity.class);
                } else {
                    goLoginDialog();
                }
                break;
            case R.id.tvIntoHint:
            case R.id.tvIntoTime:
                // 入住时间
                liveTime();
                break;
            case R.id.tvOutHint:
            case R.id.tvOutTime:
                // 退房时间
                leaveTime();
                break;
        }
    }

    /**
     * 入住时间
     */
    public void liveTime() {
        // Opens at the stored year, month and day, and passes the current time in the slot where
        // leaveTime passes its earliest allowed check-out.
        BaseTimesUtils.showDatePickerDialog(this, year, month, day, currentTimeMillis, new BaseTimesUtils.OnDatePickerCallback() {
            @Override
            public void onSuccess(int year, int month, int dayOfMonth) {
                // The callback's month is used as given, both here and in the displayed text, and
                // the same y-m-d text is then turned into intoTime.
                liveTime = String.valueOf(year + "-" + month + "-" + dayOfMonth);
                tvIntoTime.setText(month + "月" + dayOfMonth + "日");
                tvIntoHint.setText("入住");
                tvIntoHint.setHint("");

                // 刷新时间
                intoTime = BaseTimesUtils.getLongTimeOfYMD(year + "-" + month + "-" + dayOfMonth);
                // A check-out chosen before stays if it is still after the new check-in, with the
                // nights counted again; otherwise it is cleared and has to be chosen again.
                if (outTime > intoTime) {
                    getAllDays();
                } else if (outTime != 0) {
                    outTime = 0;
                    tvOutTime.setText("");
                    tvTotalDay.setText("");
                }
            }
        });
    }

    /**
     * 退房时间
     */
    public void leaveTime() {
        // The check-out picker starts the day after check-in, so check-in comes first.
        if (intoTime == 0) {
            T.show("请先选择入住时间");
            return;
        }
        // 动态算出退房最小时间
        BigDecimal bigDecimal = new BigDecimal(intoTime).add(new BigDecimal(oneDayMillis));
        // The earliest check-out is check-in plus one day, for example intoTime + 86,400,000; it
        // is turned back into y-m-d text to open the picker on that day.
        Long leaveMiniTiem = Long.valueOf(bigDecimal.toPlainString());
        // The split needs getStringTimeOfYMD to return three dash-separated numeric parts, year,
        // month and day, in that order.
        String[] split = BaseTimesUtils.getStringTimeOfYMD(bigDecimal.toPlainString()).split("-");
        int leaveYear = Integer.valueOf(split[0]);
        int leaveMonth = Integer.valueOf(split[1]);
        int leaveDay = Integer.valueOf(split[2]);

        BaseTimesUtils.showDatePickerDialog(this, leaveYear, leaveMonth, leaveDay, leaveMiniTiem, new BaseTimesUtils.OnDatePickerCallback() {
            @Override
            public void onSuccess(int year, int month, int dayOfMonth) {
                leaveTime = String.valueOf(year + "-" + month + "-" + dayOfMonth);
                tvOutTime.setText(month + "月" + dayOfMonth + "日");
                tvOutHint.setText("退房");
                tvOutHint.setHint("");

                // 刷新天数
                outTime = BaseTimesUtils.getLongTimeOfYMD(year + "-" + month + "-" + dayOfMonth);
                // The night count is recalculated here and when check-in is chosen again.
                getAllDays();
            }
        });
    }

    /**
     * Builds a new dialog on every call, showing the full facilities list in a three-column grid
     * with a close icon.
     */
    private void showAllFacilities() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_all_facilities, null);
        ImageView ivClose = contentView.findViewById(R.id.ivClose);
        RecyclerView rvFacilities = contentView.findViewById(R.id.rvFacilities);
        // 三列网格展示全部设施
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvFacilities.setLayoutManager(gridLayoutManager);
        // Assigns the shared facilitiesAdapter field to the dialog's adapter, which uses the
        // bottom-sheet item layout.
        facilitiesAdapter = new FacilitiesAdapter(this, facilities, R.layout.item_facilities_bottom);
        rvFacilities.setAdapter(facilitiesAdapter);

        allFacilitiesDialog = new BottomSheetDialog(this);
        allFacilitiesDialog.setContentView(contentView);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allFacilitiesDialog.dismiss();
            }
        });

        allFacilitiesDialog.show();
    }

    /**
     * 计算总共天数
     */
    public void getAllDays() {
        // Integer division truncates to whole days; a 172,800,000 ms gap gives "2", and a 0 gap
        // gives "0".
        days = String.valueOf((outTime - intoTime) / 86400000L);
        tvTotalDay.setText(String.format(getString(R.string.total_day), days));
    }

    /**
     * Left empty, so no loading view is shown from this callback.
     */
    @Override
    public void loading() {

    }

    /**
     * Left empty, so the end of a request triggers nothing here.
     */
    @Override
    public void complete() {

    }

    @Override
    public void onHotelDetailSuccess(HotelResult data) {
        // A null detail leaves the name, address, banner and lists untouched.
        if (data != null) {
            // banner
            initBanner(banner, data.getPics());

            // 酒店名
            tvHotelName.setText(data.getName());

            // 地址
            tvAddress.setText(data.getAddress());

            // 分享赚
            tvShareEarnMoney.setText("分享赚佣金" + data.getRewards());

            // 设施
            facilities = data.getFacilitiesList();
            // subList is a view over the first min(3, size) elements: five facilities show three
            // in the row, and two show both, while facilities keeps the full list for the dialog.
            List<FacilitiesResult> facilitiesResults = facilities.subList(0, Math.min(3, facilities.size()));
            facilitiesAdapter.setDatas(facilitiesResults);

            // 标签
            List<LayoutsResult> layouts = data.getLayouts();
            hotelLabelAdapter.setDatas(layouts);
        }
    }

    @Override
    public void onHotelLayoutSuccess(String msg, List<LayoutsResult> data) {
        // A null room list leaves the loading view up and the current rooms unchanged.
        if (data != null) {
            hideLoading();

            hotelRooms = data;
            hotelRoomAdapter.setDatas(hotelRooms);
        }
    }
}
