/*
 * Shows one hotel order, fetched by the id in the launching intent, and lets the user pay for it
 * or cancel it. initDataAndView starts the detail request through HotelService.
 * onDiscountOrderDetailSuccess fills the status, stay, guest and price views and stores
 * hotelLayout and reallyPay, which toPayment later reads. Totals are computed on the client from
 * the room's per-night rates, the nights and the room count. Paying hands the amount to
 * PaymentTypeActivity, and a confirmed cancel posts a CancelDiscountOrderEvent on EventBus before
 * the screen closes.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.event.CancelDiscountOrderEvent;
import com.pridalor.yyh.model.DiscountOrderDetailResult;
import com.pridalor.yyh.model.LayoutsResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.TripHotelResult;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * 酒店优享订单详情
 */
public class HotelOrderDetailActivity extends BaseUiActivity implements
        HotelService.OnDiscountOrderDetailCallback, HotelService.OnCancelDiscountOrderCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotel_order_detail;
    }

    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvDownOrderTime)
    TextView tvDownOrderTime;
    @BindView(R.id.viewBg)
    View viewBg;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvIsHave)
    TextView tvIsHave;
    @BindView(R.id.tvPriceDetail)
    TextView tvPriceDetail;
    @BindView(R.id.tvRoomNumberTitle)
    TextView tvRoomNumberTitle;
    @BindView(R.id.tvRoomNumber)
    TextView tvRoomNumber;
    @BindView(R.id.tvIntoPeopleTitle)
    TextView tvIntoPeopleTitle;
    @BindView(R.id.tvIntoPeople)
    TextView tvIntoPeople;
    @BindView(R.id.tvPhoneTitle)
    TextView tvPhoneTitle;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvToTimeTitle)
    TextView tvToTimeTitle;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvToTime)
    TextView tvToTime;
    @BindView(R.id.tvIntoPeopleInfo)
    TextView tvIntoPeopleInfo;
    @BindView(R.id.tvOrderInfo)
    TextView tvOrderInfo;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.viewLineOrderPrice)
    View viewLineOrderPrice;
    @BindView(R.id.tvNeedPayMoney)
    TextView tvNeedPayMoney;
    @BindView(R.id.tvPayMoneyMoney)
    TextView tvPayMoneyMoney;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvOrderPrice)
    TextView tvOrderPrice;
    @BindView(R.id.tvDays)
    TextView tvDays;
    @BindView(R.id.tvOrderAllPrice)
    TextView tvOrderAllPrice;
    @BindView(R.id.tvReduceMoney)
    TextView tvReduceMoney;
    @BindView(R.id.tvUnitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tvYYDiscount)
    TextView tvYYDiscount;
    /**
     * Amount due as formatted text, set only in the detail callback. It is the VIP total for
     * members and the full total otherwise.
     */
    private String reallyPay;
    @BindView(R.id.tvRealPay)
    TextView tvRealPay;
    @BindView(R.id.viewBtn)
    ConstraintLayout viewBtn;
    /**
     * Order id from the intent, used for the detail request, cancellation and payment.
     */
    private String id;
    private HotelService hotelService;
    @BindView(R.id.viewHotelInfo)
    ConstraintLayout viewHotelInfo;
    @BindView(R.id.viewPeopleInfo)
    ConstraintLayout viewPeopleInfo;
    @BindView(R.id.viewOrderInfo)
    ConstraintLayout viewOrderInfo;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.viewPrice)
    ConstraintLayout viewPrice;
    @BindView(R.id.groupVip)
    Group groupVip;
    /**
     * Stored user whose level decides, as on the booking screen, whether VIP pricing applies.
     */
    private MyUserInfo userInfo;

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.order_detail);
        id = getIntent().getStringExtra("id");
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        hotelService = new HotelService();
        hotelService.setOnDiscountOrderDetailCallback(this);                        //获取详情
        hotelService.getHotelOrderDetail(id);
        // Both callbacks are set on the same HotelService instance, which cancelOrder reuses for
        // the cancel request.
        hotelService.setOnCancelDiscountOrderCallback(this);                        //取消订单
    }

    @OnClick({R.id.tvCancelOrder,R.id.tvPay})
    public void click(View v){
        switch (v.getId()){
            case R.id.tvCancelOrder:                //取消订单
                cancelOrder();
                break;
            case R.id.tvPay:    //去付款
                toPayment();
                break;
        }
    }

    /**
     * Reads hotelLayout and reallyPay, which hold values only after the detail callback has run.
     */
    private void toPayment() {
        Intent intent = new Intent(this, PaymentTypeActivity.class);
        intent.putExtra("type", MyType.PAYMENT.HOTEL_ORDER.ordinal());
        // Title and time are copied from the text already on screen, so the payment screen shows
        // the same values.
        intent.putExtra("title", tvName.getText().toString());
        intent.putExtra("payMoney", reallyPay);
        intent.putExtra("id", id);
        intent.putExtra("info", hotelLayout.getBadType());
        intent.putExtra("time", tvTime.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * 取消订单
     */
    public void cancelOrder(){
        // The cancel request is sent only from the dialog's positive button. On success,
        // onCancelDiscountOrderSuccess closes the screen.
        ShowDialog.showMsgDialog(this, R.string.sure_cancal_order,
                R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
                    @Override
                    public void onPositiveSuccess() {
                        hotelService.cancelDiscountOrder(id);
                    }
                });
    }

    /**
     * Room data of the order, kept after the detail callback for the payment hand-off.
     */
    private LayoutsResult hotelLayout;
    @Override
    public void onDiscountOrderDetailSuccess(String msg, DiscountOrderDetailResult result) {
        if(result!=null){
            // Any state other than "1" to "4" leaves the text null and the icon 0, and both are
            // passed on as they are.
            String strStatus = null;
            int statusIcon = 0;
            String orderState = result.getInfo().getOrderState();
            switch (orderState){
                case "1":
                    strStatus = "等待买家付款";
                    statusIcon = R.drawable.ic_order_wait_pay;
                    break;
                case "2":
                    strStatus = "订单进行中";
                    statusIcon = R.drawable.ic_order_doing_cancel;
                    break;
                case "3":
                    strStatus = "订单已完成";
                    statusIcon = R.drawable.ic_order_finish;
                    break;
                case "4":
                    strStatus = "订单已取消";
                    statusIcon = R.drawable.ic_order_doing_cancel;
                    break;
            }
            DCImageLoader.load(statusIcon,ivStatus);                    //订单状态图标
            tvStatus.setText(strStatus);                                     //订单状态
            viewBtn.setVisibility(orderState.equals("1")?View.VISIBLE:View.GONE);   //订单状态为待支付，显示按钮

            TripHotelResult trip = result.getTripHotel();
            hotelLayout = result.getHotelLayout();
            tvName.setText(trip.getName());                                 //酒店名称
            // Shows the getBadType value here, while the booking screen shows the layout name.
            tvType.setText(hotelLayout.getBadType());                       //房间名称
            tvTime.setText(trip.getLiveTime() + "/" + trip.getLeaveTime() +
                    " 共" + trip.getDays() + "晚");                          //入住离店时间
            String isHave = (hotelLayout.getBreakfast().equals("1")?"不含早餐":"含早餐") + hotelLayout.getSize() + "㎡";
            tvIsHave.setText(isHave);                                            //是否含早餐 房间尺寸
            BigDecimal price = hotelLayout.getPrice(), vipPrice = hotelLayout.getVipPrice();
            // Nights and room count arrive as strings and must parse as numbers for the BigDecimal
            // totals below.
            String strDays = trip.getDays();
            String strRoomNumber = trip.getNumber();
            // Example: a price of 200, 3 nights and 2 rooms give 200 × 3 × 2 = 1200. A VIP price
            // of 180 gives a discounted total of 1080, so sub is 120.
            BigDecimal payMoney = price.multiply(new BigDecimal(strDays)).multiply(new BigDecimal(strRoomNumber));
            BigDecimal discountPayMoney = vipPrice.multiply(new BigDecimal(strDays)).multiply(new BigDecimal(strRoomNumber));
            BigDecimal sub = payMoney.subtract(discountPayMoney);                                       //优优减免
            tvPayMoneyMoney.setText("￥" + BigDecimalUtils.getString(payMoney, ""));         //原价
            //入住人
            MyUserInfo intoPeopleInfo = result.getContacts().get(0);
            tvRoomNumber.setText(strRoomNumber + "间");                                             //房间数
            tvIntoPeople.setText(intoPeopleInfo.getName());                                           //入住人
            tvPhone.setText(intoPeopleInfo.getPhone());                                               //手机号
            //订单信息
            tvDays.setText("X" + strDays);         //天数
            tvPrice.setText("￥" + BigDecimalUtils.getString(price, ""));    //单价原价
            // Any level other than "0" pays the VIP total and sees the reduction.
            if (!userInfo.getLevel().equals("0")) {                             //判断是否是会员
                groupVip.setVisibility(View.VISIBLE);                           //显示优优会员相关信息
                tvReduceMoney.setText("-￥" + BigDecimalUtils.getString(sub, ""));       //优优减免
                reallyPay = BigDecimalUtils.getString(discountPayMoney, "");    //支付金额（优优会员金额）
            } else {
                groupVip.setVisibility(View.GONE);                              //不显示优优会员相关信息
                reallyPay = BigDecimalUtils.getString(payMoney, "");            //支付金额（原价）
            }
            // Order total and actual payment both show the same reallyPay value.
            tvOrderAllPrice.setText("￥" + reallyPay);                                 //订单金额
            tvRealPay.setText("￥" + reallyPay);                                       //实际支付
            //订单详情
            tvOrderNo.setText(trip.getOrderId());                                    //订单号
            tvOrderTime.setText(trip.getCrtTime());                         //订单日期
        }
    }

    /**
     * The service's loading hooks do nothing here, so no progress indicator is shown.
     */
    @Override
    public void loading() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onCancelDiscountOrderSuccess(String msg,String data) {
        T.show(msg);
        EventBus.getDefault().post(new CancelDiscountOrderEvent());
        finish();
    }
}
