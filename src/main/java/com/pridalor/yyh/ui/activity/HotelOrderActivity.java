/*
 * Lets a user book one room type at a hotel. It reads the hotel, room data and stay dates from the
 * launching intent, shows room facts and any member discount, lets the user pick 1 to 10 rooms and
 * choose guests, and submits the order through HotelService. Picking a room count sets rooms,
 * strRooms and allRoomsMonty. The guest chooser, price sheet, submit check and payment hand-off
 * all read these, so those actions stop with a toast until rooms is non-zero. The per-night pay
 * amount is fixed once in bindData from the member level, then scaled by rooms and nights each
 * time the count changes.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.LayoutsResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.ui.adapter.SendNeedAddPeopleAdapter;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.ui.widget.dialog.ChoosePeopleDialog;
import com.pridalor.yyh.utils.PickerUtils;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订酒店订单
 */
public class HotelOrderActivity extends BaseActivity implements
        ChoosePeopleDialog.OnGetChoosePeopleCallback, HotelService.OnAddHotelOrderCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotel_order;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvRoomType)
    TextView tvRoomType;
    @BindView(R.id.tvSizeInfo)
    TextView tvSizeInfo;
    @BindView(R.id.tvCanCancelTime)
    TextView tvCanCancelTime;
    @BindView(R.id.viewDiscountInfo)
    ConstraintLayout viewDiscountInfo;
    @BindView(R.id.tvCoupons)
    TextView tvCoupons;
    /**
     * Picker labels for 1 to 10 rooms, filled in initDataAndView.
     */
    private List<String> roomNumber = new ArrayList<>();
    private String hotelId, hotelName, days, liveTime, leaveTime, strRooms, time;
    private LayoutsResult layoutsResult;
    /**
     * Chosen room count. 0 means none has been picked yet.
     */
    private int rooms;
    private MyUserInfo userInfo;
    /**
     * price is the original per-night rate and payMoney is the per-night amount charged, which is
     * the VIP rate for members. discountMoney is their difference and is set only for members.
     */
    private BigDecimal discountMoney, payMoney, price;
    /**
     * Rebuilt from the current guest list on every submit.
     */
    private StringBuffer sbUserIds;
    private HotelService hotelService;
    @BindView(R.id.rvIntoPeople)
    RecyclerView rvIntoPeople;
    private SendNeedAddPeopleAdapter sendNeedAddPeopleAdapter;
    /**
     * First handed to the adapter as its backing list. onGetChoosePeopleSuccess later reuses the
     * field for a one-item list of the guest to add.
     */
    private List<MyUserInfo> userInfoList = new ArrayList<>();
    private ChoosePeopleDialog choosePeopleDialog;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvIntoOutTime)
    TextView tvIntoOutTime;
    @BindView(R.id.tvRoomNumber)
    TextView tvRoomNumber;
    @BindView(R.id.tvPayMoney)
    TextView tvPayMoney;
    @BindView(R.id.tvSubtractMoney)
    TextView tvSubtractMoney;
    /**
     * Total for all rooms and nights as formatted text. It is set each time a room count is picked
     * and is reused by the detail sheet and the payment hand-off.
     */
    private String allRoomsMonty;

    @Override
    protected void initDataAndView() {
        // All stay values arrive as intent extras. days must be a numeric string because it is
        // later turned into a BigDecimal for the totals.
        hotelId = getIntent().getStringExtra("id");
        hotelName = getIntent().getStringExtra("hotel_name");
        layoutsResult = (LayoutsResult) getIntent().getSerializableExtra("data");
        liveTime = getIntent().getStringExtra("liveTime");
        leaveTime = getIntent().getStringExtra("leaveTime");
        time = getIntent().getStringExtra("time");
        days = getIntent().getStringExtra("days");
        toolbar.setTitle(hotelName);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        back(toolbar);
        // Runs before any room count is chosen, so it sets only per-night amounts, not totals.
        bindData();
        //房间数选项（1~10间）
        for (int i = 1; i < 11; i++) {
            // Index i - 1 of this list stands for i rooms, which the picker callback relies on
            // when it sets rooms to position + 1.
            roomNumber.add(i + "间");
        }
        hotelService = new HotelService();
        hotelService.setOnAddHotelOrderCallback(this);
        //入住人适配器
        rvIntoPeople.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sendNeedAddPeopleAdapter = new SendNeedAddPeopleAdapter(this, userInfoList, R.layout.item_send_need_add_people);
        // Removing a guest only changes the adapter's list. The chooser is always opened with that
        // current list, so the removal is reflected there next time.
        sendNeedAddPeopleAdapter.setOnDeletePeopleCallback(new SendNeedAddPeopleAdapter.OnDeletePeopleCallback() {
            @Override
            public void onDeletePeopleSuccess(MyUserInfo info) {
                sendNeedAddPeopleAdapter.removeData(info);
            }
        });
        rvIntoPeople.setAdapter(sendNeedAddPeopleAdapter);
    }

    /**
     * A stored user level other than "0" is treated as membership. The breakfast and cancel flags
     * show their negative text when equal to "1".
     */
    private void bindData() {
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        tvRoomType.setText(layoutsResult.getName());                                                 //房间名
        tvIntoOutTime.setText(time + "共" + days + "晚");                                            //入住离店时间
        String breakfast = layoutsResult.getBreakfast().equals("1") ? "不含早餐" : "含早餐";
        tvSizeInfo.setText(breakfast + " " + layoutsResult.getSize() + "㎡");                        //是否含早 房间尺寸
        // Cancellability is taken from the free-charge flag, as on the room list and room detail.
        tvCanCancelTime.setText(layoutsResult.getFreeCharge().equals("1") ? "不可取消" : "可取消");       //是否可取消
        price = layoutsResult.getPrice();
        if (!userInfo.getLevel().equals("0")) {                                                     //判断是否是会员
            String discount = layoutsResult.getDiscount();
            viewDiscountInfo.setVisibility(View.VISIBLE);
            tvCoupons.setText("优优会员" + discount + "折");                                          //优惠折扣信息
            // Example: a price of 200 and a VIP price of 180 give a per-night discount of 20 and a
            // per-night pay of 180.
            discountMoney = layoutsResult.getPrice().subtract(layoutsResult.getVipPrice());
            payMoney = layoutsResult.getVipPrice();
        } else {
            viewDiscountInfo.setVisibility(View.GONE);
            payMoney = layoutsResult.getPrice();
        }
    }

    @OnClick({R.id.ivRight, R.id.tvRoomNumber, R.id.ivIntoPeople, R.id.tvDetail, R.id.viewDiscountInfo, R.id.tvSubmitOrder, R.id.tvAddPassenger})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ivRight:
            case R.id.tvRoomNumber:
                //选择房间数
                PickerUtils.pickerList(this, R.string.please_choose_room_number, roomNumber, new PickerUtils.OnChooseCallback() {
                    @Override
                    public void onChooseSuccess(int position, String value) {
                        // Position 0 is the "1间" label, so adding one gives the room count. The
                        // totals are recomputed right away.
                        rooms = position + 1;
                        strRooms = value;
                        tvRoomNumber.setText(value);
                        setPayOrDiscountMoney();                                    //计算折后（支付）金额
                    }
                });
                break;
            case R.id.ivIntoPeople:
            case R.id.tvAddPassenger:
                //增加入住人
                if (rooms == 0) {
                    T.show("请先选择房间数");
                    return;
                }
                //两个人可以住一个房间，需选入住人2*房间数
                String maxPeopleNumber = BigDecimalUtils.getString((new BigDecimal(rooms)).multiply(new BigDecimal("2")), "");
                choosePeopleDialog = new ChoosePeopleDialog(sendNeedAddPeopleAdapter.getDatas(),
                        Integer.valueOf(maxPeopleNumber));
                choosePeopleDialog.setOnGetChoosePeopleCallback(this);
                choosePeopleDialog.show(getSupportFragmentManager(), "choosePeopleDialog");
                break;
            case R.id.tvDetail:
                //订单详情
                if (rooms == 0) {
                    T.show("请先选择房间数");
                    return;
                }
                showDetail();
                break;
            case R.id.tvSubmitOrder:
                addHotelOrder();                                        //订单提交
                break;
        }
    }

    /**
     * 订单提交
     */
    public void addHotelOrder() {
        // Checks run in the order room count, guests, phone. The first that fails shows a toast,
        // and nothing is sent.
        List<MyUserInfo> datas = sendNeedAddPeopleAdapter.getDatas();
        String phoneValue = etPhone.getText().toString();
        if (rooms == 0) {
            T.show("请选择房间数");
            return;
        } else if (datas.size() == 0) {
            T.show("请选择入住人");
            return;
        } else if (isEmpty(phoneValue)) {
            T.show("请输入手机号");
            return;
        }
        sbUserIds = new StringBuffer();
        // Each id is followed by a comma, so guests 7 and 9 become "7,9,".
        for (int i = 0; i < datas.size(); i++) {
            sbUserIds.append(datas.get(i).getId()).append(",");
        }
        // The two money arguments are per-night unit amounts (charged and original), not the rooms
        // × nights total. The room count and nights go as separate strings.
        hotelService.addHotelOrder("hotel", hotelId,
                layoutsResult.getId(), String.valueOf(rooms), BigDecimalUtils.getString(payMoney, ""),
                BigDecimalUtils.getString(price, ""), sbUserIds.toString(),
                phoneValue, days, liveTime, leaveTime);
    }

    /**
     * 拿到优惠后的支付金额
     */
    public void setPayOrDiscountMoney() {
        // Only members get the discount line, matching the only case where discountMoney was set.
        if (!userInfo.getLevel().equals("0")) {
            // Example: a discount of 20 with 2 rooms and 3 nights gives 20 × 6 = 120, shown as
            // "-120元".
            String discount = BigDecimalUtils.getString(discountMoney.multiply(new BigDecimal(rooms).multiply(new BigDecimal(days))), "");
            tvSubtractMoney.setText("-" + discount + "元");
        }
        // With a pay of 180 for the same stay the total is 180 × 6 = 1080. It is stored for the
        // detail sheet and the payment screen.
        allRoomsMonty = BigDecimalUtils.getString(payMoney.multiply(new BigDecimal(rooms)
                .multiply(new BigDecimal(days))), "");
        tvPayMoney.setText("￥" + allRoomsMonty);
    }

    /**
     * 展示订酒店详情
     */
    private void showDetail() {
        // Inflated without a parent because it becomes the content of a bottom sheet. The local
        // tvRoomNumber below is the sheet's view, not the field of the same name.
        View v = LayoutInflater.from(this).inflate(R.layout.item_hotel_order_detail, null);
        ImageView ivClose = v.findViewById(R.id.ivClose);
        TextView tvRoomNumber = v.findViewById(R.id.tvRoomNumber);
        TextView tvIntoDays = v.findViewById(R.id.tvIntoDays);
        TextView tvPrice = v.findViewById(R.id.tvPrice);
        TextView tvDiscount = v.findViewById(R.id.tvDiscount);
        TextView tvTotal = v.findViewById(R.id.tvTotal);
        LinearLayout viewDiscount = v.findViewById(R.id.viewDiscount);
        // Reached only after click has checked that rooms is non-zero, so strRooms and
        // allRoomsMonty are already set by the picker.
        tvRoomNumber.setText(strRooms);                                                 //房间数量
        tvIntoDays.setText(days + "天");                                                 //入住天数
        tvPrice.setText("￥" + BigDecimalUtils.getString(price, ""));            //房间单价（原价）
        tvTotal.setText("￥" + allRoomsMonty);                                       //总金额
        if (!userInfo.getLevel().equals("0")) {
            viewDiscount.setVisibility(View.VISIBLE);                                       //显示优优会员优惠
            // Copies the text already computed for the main screen instead of recomputing the
            // discount.
            tvDiscount.setText(tvSubtractMoney.getText());                                  //优惠金额
        }
        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(v);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetDialog.dismiss();
            }
        });
        sheetDialog.show();
    }

    //选择添加入住人后的事件回调
    @Override
    public void onGetChoosePeopleSuccess(MyUserInfo info) {
        // A checked guest is appended. An unchecked one is taken out of the adapter's current list
        // with List.remove, which matches by equals. On an empty adapter the guest becomes the
        // whole list either way.
        if (info != null) {
            List<MyUserInfo> datas = sendNeedAddPeopleAdapter.getDatas();
            // Wraps the single guest in a new list because the adapter's setDatas and addDatas
            // take lists.
            userInfoList = new ArrayList<>();
            userInfoList.add(info);
            if (datas.size() == 0) {
                sendNeedAddPeopleAdapter.setDatas(userInfoList);
            } else {
                if (info.isCheck()) {
                    sendNeedAddPeopleAdapter.addDatas(userInfoList);
                } else {
                    datas.remove(info);
                    sendNeedAddPeopleAdapter.setDatas(datas);
                }
            }
        }
    }

    /**
     * Shows the base activity's loading indicator. complete hides it again.
     */
    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onAddHotelOrderSuccess(String msg, String id) {
        T.show(msg);
        Intent intent = new Intent(this, PaymentTypeActivity.class);
        intent.putExtra("type", MyType.PAYMENT.HOTEL_ORDER.ordinal());
        intent.putExtra("title", hotelName);
        intent.putExtra("payMoney", allRoomsMonty);
        intent.putExtra("id", id);
        // Sends the room's getBadType value, the same field the detail screen passes for this
        // extra.
        intent.putExtra("info", layoutsResult.getBadType());
        intent.putExtra("time", tvIntoOutTime.getText().toString());
        startActivity(intent);
        finish();
    }

}
