/*
 * Shows one hotel or train need order, fetched by the id from the intent, with up to two action
 * buttons. The buttons' labels and actions depend on the screen that opened it (the intent "type",
 * compared with MyType.NEED_ABOUT ordinals) and on the order's state string. initDataAndView
 * registers this activity for every NeedService callback and requests the detail.
 * onNeedDetailSuccess fills the views and stores info, state, trip data, receipt remark and
 * vouchers, which the click handlers read later. Each action either calls NeedService after a
 * confirm dialog or opens the payment or voucher screen. Each service success callback shows the
 * message, posts an EventBus event and finishes.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.event.CancelSendNeedEvent;
import com.pridalor.yyh.event.CancelTakeNeedOrderEvent;
import com.pridalor.yyh.event.MySureSendNeedEvent;
import com.pridalor.yyh.event.TakeNeedOrderEvent;
import com.pridalor.yyh.model.AddressResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.NeedDetailResult;
import com.pridalor.yyh.model.NeedResult;
import com.pridalor.yyh.model.TripHotelResult;
import com.pridalor.yyh.model.TripTravelResult;
import com.pridalor.yyh.service.NeedService;
import com.pridalor.yyh.ui.adapter.HotelTrainPeopleInfo;
import com.pridalor.yyh.ui.adapter.PicAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.MyGridView;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NeedDetailActivity extends BaseUiActivity implements NeedService.OnNeedDetailCallback, NeedService.OnTakeNeedOrderCallback, NeedService.OnMySureSendNeedCallback,
        NeedService.OnCancelSendNeedCallback, NeedService.OnCancelTakeNeedOrderCallback {
    @BindView(R.id.gvHotelPic)
    MyGridView gvHotelPic;
    @BindView(R.id.btnTakeOrder)
    AppCompatButton btnTakeOrder;
    @BindView(R.id.btnOtherState)
    AppCompatButton btnOtherState;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.ivVIP)
    ImageView ivVIP;
    @BindView(R.id.tvNick)
    TextView tvNick;
    @BindView(R.id.tvChannel)
    TextView tvChannel;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvCoupons)
    TextView tvCoupons;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivHotel)
    ImageView ivHotel;
    @BindView(R.id.tvHotelName)
    TextView tvHotelName;
    @BindView(R.id.tvRoomTypeCount)
    TextView tvRoomTypeCount;
    @BindView(R.id.tvIntoTime)
    TextView tvIntoTime;
    @BindView(R.id.tvHotelAddress)
    TextView tvHotelAddress;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.rvHotelTrainInfo)
    RecyclerView rvHotelTrainInfo;
    @BindView(R.id.tvInfoTitle)
    TextView tvInfoTitle;

    @BindView(R.id.viewTrainHotel)
    LinearLayout viewTrainHotel;
    @BindView(R.id.viewTrainTop)
    ConstraintLayout viewTrainTop;
    @BindView(R.id.ivSmallTrain)
    ImageView ivSmallTrain;
    @BindView(R.id.tvTrainShifts)
    TextView tvTrainShifts;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.tvTrainTime)
    TextView tvTrainTime;
    @BindView(R.id.tvMail)
    TextView tvMail;
    @BindView(R.id.viewTrainBottom)
    ConstraintLayout viewTrainBottom;
    @BindView(R.id.viewTrain)
    ConstraintLayout viewTrain;
    @BindView(R.id.tvMailMoney)
    TextView tvMailMoney;
    @BindView(R.id.viewHotel)
    ConstraintLayout viewHotel;
    @BindView(R.id.tvReceivePeople)
    TextView tvReceivePeople;
    @BindView(R.id.tvReceivePhone)
    TextView tvReceivePhone;
    @BindView(R.id.tvReceiveAddress)
    TextView tvReceiveAddress;
    @BindView(R.id.groupReceive)
    Group groupReceive;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tvReceiveTitle)
    TextView tvReceiveTitle;

    private NeedService needService;
    /**
     * Order id from the intent extra "id"; every NeedService call and the voucher screen use it.
     */
    private String orderId;
    private MyUserInfo user;
    /**
     * Order info and its state string; both stay null until onNeedDetailSuccess runs, so the
     * button handlers depend on the detail having loaded.
     */
    private NeedResult info;
    /**
     * Only one of tripHotel and tripTravel is set, chosen by the order's mould name ("hotel" or
     * anything else).
     */
    private TripHotelResult tripHotel;
    private TripTravelResult tripTravel;
    private String userCode;
    private HotelTrainPeopleInfo hotelTrainPeopleInfo;
    /**
     * Empty list handed to the adapter at creation; the loaded contacts replace it through
     * setDatas.
     */
    private List<MyUserInfo> contacts = new ArrayList<>();
    /**
     * Which list opened this screen: NEED_LIST (open needs), NEED_SEND (needs the user posted), or
     * any other value, treated as an order the user took; defaults to 0 when the extra is absent.
     */
    private int type;
    /**
     * Stored user profile read from SP under "userInfo"; goPayment checks its authentication flag.
     */
    private MyUserInfo userInfo;
    /**
     * Payment type ordinal and screen title sent to PaymentTypeActivity, set in goPayment by the
     * mould name.
     */
    private int needOrderType;
    private String title;
    private String receiptRemark;
    /**
     * Voucher picture list and receipt remark from the last detail load, forwarded unchanged to
     * the voucher screen.
     */
    private ArrayList<String> vouchers;
    private String state;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_need_detail;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.need_detail);
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        orderId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        rvHotelTrainInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hotelTrainPeopleInfo = new HotelTrainPeopleInfo(this, contacts, R.layout.item_hotel_train_people_info);
        rvHotelTrainInfo.setAdapter(hotelTrainPeopleInfo);

        needService = new NeedService();
        needService.setOnNeedDetailCallback(this);
        // The detail request goes out before the other callbacks are registered; those are only
        // needed after a button press, which needs the loaded detail.
        needService.getNeedDetail(orderId);
        needService.setOnTakeNeedOrderCallback(this);
        needService.setOnMySureSendNeedCallback(this);
        needService.setOnCancelSendNeedCallback(this);
        needService.setOnCancelTakeNeedOrderCallback(this);
    }

    /**
     * The branches here must match the label table at the end of onNeedDetailSuccess, since a
     * button is shown only when its label is non-empty. For example, a posted need in state "102"
     * is labelled "go payment" and "cancel order", and those clicks reach goPayment and
     * cancelNeedOrder.
     */
    @OnClick({R.id.btnTakeOrder, R.id.btnOtherState})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btnTakeOrder:
                if (type == MyType.NEED_ABOUT.NEED_LIST.ordinal()) {
                    takeOrder();
                } else if (type == MyType.NEED_ABOUT.NEED_SEND.ordinal()) {
                    switch (state) {
                        case "1":
                        case "2":
                        case "3":
                            sureOrder();
                            break;
                        case "102":
                            goPayment();
                            break;
                    }
                } else {
                    // Taken order: state "1" uploads a voucher and state "3" takes the order again
                    // through the same service call as a fresh take.
                    switch (state) {
                        case "1":
                            uploadOrLookVoucher();
                            break;
                        case "3":
                            takeOrder();
                            break;
                    }
                }
                break;
            case R.id.btnOtherState:
                // Posted need: "102" and "0" can be cancelled and "1" to "4" open the vouchers.
                if (type == MyType.NEED_ABOUT.NEED_SEND.ordinal()) {
                    switch (state) {
                        case "102":
                        case "0":
                            cancelNeedOrder();
                            break;
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                            uploadOrLookVoucher();
                            break;
                    }
                } else {
                    // Taken order: "1" cancels the take and "2" or "3" open the vouchers. On the
                    // need list this button has an empty label, so it stays hidden.
                    switch (state) {
                        case "1":
                            cancelTakeOrder();
                            break;
                        case "2":
                        case "3":
                            uploadOrLookVoucher();
                            break;
                    }
                }
                break;
        }
    }

    public void takeOrder(){
        needService.takeNeedOrder(orderId);
    }

    /**
     * The service call runs only on the dialog's positive choice; cancelling sends nothing.
     */
    private void sureOrder() {
        ShowDialog.showMsgDialog(this, R.string.sure_order_finish, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                needService.sureMySendNeed(orderId);
            }
        });
    }

    /**
     * Payment needs authentication equal to "1"; an empty or any other value sends the user to
     * certification instead.
     */
    private void goPayment() {
        String authentication = userInfo.getAuthentication();
        if (isEmpty(authentication) || !authentication.equals("1")) {
            goCertification();
        } else {
            String mouldName = info.getMouldName();
            String purchasePrice = info.getPurchasePrice();
            String id = info.getId();
            Intent intent = new Intent(NeedDetailActivity.this, PaymentTypeActivity.class);
            // Mould name "hotel" sends the hotel name and stay dates, and any other value is
            // treated as a train order. This matches the branch in onNeedDetailSuccess that set
            // tripHotel or tripTravel.
            if (mouldName.equals("hotel")) {
                needOrderType = MyType.PAYMENT.HOTEL_NEED.ordinal();
                title = "酒店预订";
                intent.putExtra("hotel_name", tripHotel.getName());
                intent.putExtra("liveTime", tripHotel.getLiveTime());
                intent.putExtra("leaveTime", tripHotel.getLeaveTime());
            } else {
                needOrderType = MyType.PAYMENT.TRAIN_NEED.ordinal();
                title = "火车票购买";
                intent.putExtra("address", tripTravel.getStartingStation() + "-" + tripTravel.getEndStation());
                intent.putExtra("time", tripTravel.getGoTime());
                intent.putExtra("trainNumber", tripTravel.getShift());
            }
            intent.putExtra("type", needOrderType);
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            // The amount paid is the purchase price from the loaded info, passed as its string
            // form.
            intent.putExtra("payMoney", purchasePrice);
            startActivity(intent);
        }
    }

    private void cancelNeedOrder() {
        ShowDialog.showMsgDialog(this, R.string.sure_cancal_order, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                needService.cancelMySendNeed(orderId);
            }
        });
    }

    private void cancelTakeOrder() {
        ShowDialog.showMsgDialog(this, R.string.sure_cancel_take_order, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                needService.cancenTakeNeedOrder(orderId);
            }
        });
    }

    @Override
    public void onNeedDetailSuccess(String msg, NeedDetailResult data) {
        user = data.getUser();
        info = data.getInfo();
        // state drives both the button labels below and the click branches later.
        state = info.getState();
        DCImageLoader.load(this, user.getPictureAddress(), ivHead);
        tvNick.setText(user.getNickName());
        // The discount value is shown with a "折" suffix, so "8" is displayed as "8折".
        tvCoupons.setText(info.getDiscount() + "折");
        userCode = user.getUserCode();

        tvTime.setText(info.getCrtTime());
        // A level of "0" is not a member; any other level shows the VIP badge.
        if (!user.getLevel().equals("0")) {
            ivVIP.setVisibility(View.VISIBLE);
        } else {
            ivVIP.setVisibility(View.GONE);
        }
        String platformType = info.getPlatformType();
        String channelName;
        // Platform codes "1", "2" and "3" map to fixed channel names; any other code, including an
        // unknown one, shows the catch-all label.
        if (platformType.equals("1")) {
            channelName = "携程";
        } else if (platformType.equals("2")) {
            channelName = "去哪儿";
        } else if (platformType.equals("3")) {
            channelName = "飞猪";
        } else {
            channelName = "其他";
        }
        tvChannel.setText(channelName);
        String mouldName = info.getMouldName();
        // The adapter gets the mould name before its data, so the rows can be laid out for hotel
        // guests or train passengers.
        hotelTrainPeopleInfo.setMouldName(mouldName);
        if (mouldName.equals("hotel")) {
            tvInfoTitle.setText(getString(R.string.into_people_info));
            viewHotel.setVisibility(View.VISIBLE);
            tripHotel = data.getTripHotel();
            tvHotelName.setText(tripHotel.getName());
            // Room type, then count, then a "间" suffix: a type "大床房" with number 2 shows "大床房2间".
            tvRoomTypeCount.setText(tripHotel.getClassroomType() + tripHotel.getNumber() + "间");
            tvIntoTime.setText(tripHotel.getLiveTime() + "入住" + tripHotel.getLeaveTime() + "离店" + " 共" + tripHotel.getDays() + "晚上");
            tvHotelAddress.setText(tripHotel.getAddress());
        } else {
            tvInfoTitle.setText("乘车人信息");
            viewTrain.setVisibility(View.VISIBLE);
            tripTravel = data.getTripTravel();
            tvTrainShifts.setText(tripTravel.getShift() + "次列车");
            tvStart.setText(tripTravel.getStartingStation());
            tvEnd.setText(tripTravel.getEndStation());
            tvTrainTime.setText(tripTravel.getGoTime());

            String takeType = info.getTakeType();
            // Take type "1" hides the mail fee and receiver views; any other value shows them.
            // Only "2" fills in the receiver's name, phone and address.
            tvMail.setVisibility(takeType.equals("1") ? View.GONE : View.VISIBLE);
            tvMailMoney.setVisibility(takeType.equals("1") ? View.GONE : View.VISIBLE);
            groupReceive.setVisibility(takeType.equals("1") ? View.GONE : View.VISIBLE);
            if (takeType.equals("2")) {
                AddressResult sendAddress = data.getSendAddress();
                tvReceivePeople.setText("收货人：" + sendAddress.getName());
                tvReceivePhone.setText("联系方式：" + sendAddress.getPhone());
                tvReceiveAddress.setText(String.valueOf("收货地址：" + sendAddress.getProvince()
                        + sendAddress.getCity() + sendAddress.getAddress()));
            }
        }
        String remark = info.getRemark();
        // A missing remark is shown as blank text.
        tvContent.setText(isEmpty(remark) ? "" : remark);
        PicAdapter picAdapter = new PicAdapter(this, data.getFiles());
        gvHotelPic.setAdapter(picAdapter);
        tvPrice.setText("￥" + info.getPurchasePrice());
        tvOldPrice.setText("原价￥" + info.getOriginalPrice());
        hotelTrainPeopleInfo.setUserCode(userCode);
        // This local list shadows the contacts field; the adapter receives the loaded list through
        // setDatas.
        List<MyUserInfo> contacts = data.getContacts();
        hotelTrainPeopleInfo.setDatas(contacts);

        receiptRemark = info.getReceiptRemark();
        // Cast because putStringArrayListExtra in uploadOrLookVoucher takes an ArrayList.
        vouchers = (ArrayList<String>) data.getVoucher();

        // Both labels start null, and any state not matched below leaves them null, which hides
        // that button. For example, a taken order in state "2" gets only "look vouchers" on the
        // second button.
        String strBtnState = null;
        String strOtherState = null;
        if (type == MyType.NEED_ABOUT.NEED_LIST.ordinal()) {
            // On the open need list only the "receive now" button shows, whatever the state.
            strBtnState = getString(R.string.now_receive_order);
            strOtherState = "";
        } else if (type == MyType.NEED_ABOUT.NEED_SEND.ordinal()) {
            switch (state) {
                case "0":
                    strOtherState = getString(R.string.cancel_order);
                    break;
                case "102":
                    strBtnState = getString(R.string.go_payment);
                    strOtherState = getString(R.string.cancel_order);
                    break;
                case "1":
                case "2":
                case "3":
                    strOtherState = getString(R.string.look_vouchers);
                    strBtnState = getString(R.string.sure);
                    break;
                case "4":
                    strOtherState = getString(R.string.look_vouchers);
                    break;
            }
        } else {
            switch (state) {
                case "1":
                    strBtnState = getString(R.string.upload_certificate);
                    strOtherState = getString(R.string.cancel_take_order);
                    break;
                case "2":
                    strOtherState = getString(R.string.look_vouchers);
                    break;
                case "3":
                    strBtnState = getString(R.string.again_take_order);
                    strOtherState = getString(R.string.look_vouchers);
                    break;
            }
        }
        // A button is hidden when its label is empty, so these labels decide which click branches
        // a user can reach.
        btnTakeOrder.setVisibility(isEmpty(strBtnState) ? View.GONE : View.VISIBLE);
        btnTakeOrder.setText(strBtnState);
        btnOtherState.setVisibility(isEmpty(strOtherState) ? View.GONE : View.VISIBLE);
        btnOtherState.setText(strOtherState);
    }

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onTakeNeedOrderSuccess(String msg, String data) {
        T.show(msg);
        uploadOrLookVoucher();
        EventBus.getDefault().post(new TakeNeedOrderEvent());
        finish();
    }

    /**
     * Used both to upload and to view vouchers: type is always 0, and it passes the order id plus
     * the remark and picture list from the last detail load.
     */
    public void uploadOrLookVoucher() {
        Intent intent = new Intent(NeedDetailActivity.this, UploadVoucherActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("id", orderId);
        intent.putExtra("remark", receiptRemark);
        intent.putStringArrayListExtra("pic", vouchers);
        startActivity(intent);
    }

    @Override
    public void onMySureSendNeedSuccess(String msg, String data) {
        T.show(msg);
        EventBus.getDefault().post(new MySureSendNeedEvent());
        finish();
    }

    @Override
    public void onCancelSendNeedSuccess(String msg, String data) {
        T.show(msg);
        EventBus.getDefault().post(new CancelSendNeedEvent());
        finish();
    }

    @Override
    public void onCancelTakeNeedOrderSuccess(String msg, String data) {
        T.show(msg);
        EventBus.getDefault().post(new CancelTakeNeedOrderEvent());
        finish();
    }
}
