/*
 * Shows the details of one shop order, identified by the "id" extra. It asks ShopService for the
 * details on start and fills the status, store, goods, price breakdown and coupon codes when
 * onShopOrderDetailSuccess arrives. The pay and cancel buttons are visible only while the order is
 * in state "1". Pay forwards the paymentMoney string and discount, both set in the detail
 * callback, to PaymentTypeActivity. Cancel asks for confirmation, calls
 * HotelService.cancelDiscountOrder and, on success, posts CancelDiscountOrderEvent and closes.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.event.CancelDiscountOrderEvent;
import com.pridalor.yyh.model.CouponOrderResult;
import com.pridalor.yyh.model.DiscountOrderDetailResult;
import com.pridalor.yyh.model.HotelShopOrderResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.model.ShopResult;
import com.pridalor.yyh.model.StoreCommodity;
import com.pridalor.yyh.service.HotelService;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.adapter.CouponCodeAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.widget.dialog.ShowDialog;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopOrderDetailActivity extends BaseUiActivity implements ShopService.OnShopOrderDetailCallback, HotelService.OnCancelDiscountOrderCallback {

    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvTakePhone)
    TextView tvTakePhone;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.tvCancelOrder)
    TextView tvCancelOrder;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.viewOrderInfo)
    ConstraintLayout viewOrderInfo;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.cvPic)
    CardView cvPic;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.tvUnitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tvPayMoneyMoney)
    TextView tvPayMoneyMoney;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.viewHotelInfo)
    ConstraintLayout viewHotelInfo;
    @BindView(R.id.rvCouponCode)
    RecyclerView rvCouponCode;
    @BindView(R.id.viewCodeInfo)
    ConstraintLayout viewCodeInfo;
    @BindView(R.id.tvGoodsPrice)
    TextView tvGoodsPrice;
    @BindView(R.id.tvGoodsUnitPrice)
    TextView tvGoodsUnitPrice;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvOrderAllPrice)
    TextView tvOrderAllPrice;
    @BindView(R.id.tvOrderPrice)
    TextView tvOrderPrice;
    @BindView(R.id.tvYYDiscount)
    TextView tvYYDiscount;
    @BindView(R.id.tvReduceMoney)
    TextView tvReduceMoney;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvRealPay)
    TextView tvRealPay;
    @BindView(R.id.tvPriceDetail)
    TextView tvPriceDetail;
    @BindView(R.id.viewPrice)
    ConstraintLayout viewPrice;
    @BindView(R.id.tvOrderInfo)
    TextView tvOrderInfo;
    @BindView(R.id.tvDownOrderTime)
    TextView tvDownOrderTime;
    @BindView(R.id.tvIntoPeopleInfo)
    TextView tvIntoPeopleInfo;
    @BindView(R.id.viewBg)
    View viewBg;
    @BindView(R.id.viewLineOrderPrice)
    View viewLineOrderPrice;
    @BindView(R.id.tvNeedPayMoney)
    TextView tvNeedPayMoney;
    @BindView(R.id.viewBtn)
    ConstraintLayout viewBtn;
    @BindView(R.id.groupVip)
    Group groupVip;

    private String orderId;
    private ShopService shopService;
    private MyUserInfo userInfo;
    /**
     * Set only when the user's level is not "0"; otherwise it stays null and is forwarded to the
     * payment screen as null.
     */
    private String discount;

    /**
     * Initial backing list given to the adapter; the detail callback later hands the adapter the
     * server's list through setDatas.
     */
    private List<CouponOrderResult> dataList = new ArrayList<>();
    private CouponCodeAdapter couponCodeAdapter;

    private HotelService hotelService;
    /**
     * Formatted total due, computed in onShopOrderDetailSuccess; it stays null until the details
     * arrive.
     */
    private String paymentMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_order_detail;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.order_detail);
        orderId = getIntent().getStringExtra("id");
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        rvCouponCode.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        couponCodeAdapter = new CouponCodeAdapter(this, dataList, R.layout.item_coupon_code);
        rvCouponCode.setAdapter(couponCodeAdapter);
        shopService = new ShopService();
        shopService.setOnShopOrderDetailCallback(this);
        // The request is sent right after the callback is registered, and its result arrives in
        // onShopOrderDetailSuccess.
        shopService.getShopOrderDetail(orderId);
        hotelService = new HotelService();
        // This service is used only from the cancel dialog, and its result comes back in
        // onCancelDiscountOrderSuccess.
        hotelService.setOnCancelDiscountOrderCallback(this);
    }

    @OnClick({R.id.tvCancelOrder, R.id.tvPay})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvCancelOrder:
                cancelOrder();
                break;
            case R.id.tvPay:
                toPayment();
                break;
        }
    }

    private void toPayment() {
        Intent intent = new Intent(this, PaymentTypeActivity.class);
        intent.putExtra("type", MyType.PAYMENT.SHOP_ORDER.ordinal());
        // The title comes from tvType, which holds the commodity name once the details have
        // loaded.
        intent.putExtra("title", tvType.getText().toString());
        intent.putExtra("payMoney",paymentMoney);
        intent.putExtra("id", orderId);
        intent.putExtra("discount",discount);
        startActivity(intent);
        finish();
    }

    public void cancelOrder() {
        // The network cancel runs only after the user presses the positive button; choosing cancel
        // does nothing.
        ShowDialog.showMsgDialog(this, R.string.sure_cancal_order, R.string.cancel, R.string.sure, new ShowDialog.OnPositiveCallback() {
            @Override
            public void onPositiveSuccess() {
                hotelService.cancelDiscountOrder(orderId);
            }
        });
    }

    @Override
    public void onShopOrderDetailSuccess(String msg, DiscountOrderDetailResult discountOrderDetailResult) {
        // A null result skips all updates. Inside the block, info, store and storeCommodity are
        // used without null checks.
        if (discountOrderDetailResult != null) {
            List<CouponOrderResult> couponOrderList = discountOrderDetailResult.getCouponOrderList();
            HotelShopOrderResult info = discountOrderDetailResult.getInfo();
            ShopResult store = discountOrderDetailResult.getStore();
            StoreCommodity storeCommodity = discountOrderDetailResult.getStoreCommodity();
            // An order state outside "1" to "4" leaves the status text null and the image resource
            // at 0.
            String strState = null;
            int picStatus = 0;
            String orderState = info.getOrderState();
            // Switching on a String throws if orderState is null.
            switch (orderState) {
                case "1":
                    strState = "等待买家付款";
                    picStatus = R.drawable.ic_order_wait_pay;
                    break;
                case "2":
                    strState = "订单进行中";
                    picStatus = R.drawable.ic_order_doing_cancel;
                    break;
                case "3":
                    strState = "订单已完成";
                    picStatus = R.drawable.ic_order_finish;
                    break;
                case "4":
                    strState = "订单已取消";
                    picStatus = R.drawable.ic_order_doing_cancel;
                    break;
            }

            BigDecimal price = storeCommodity.getPrice();
            BigDecimal vipPrice = storeCommodity.getActivityPrice();
            // Amounts are the unit price times the quantity ordered, for example 2 x 99 = 198.
            BigDecimal number = new BigDecimal(info.getNumber());
            DCImageLoader.load(picStatus, ivStatus);
            tvStatus.setText(strState);
            // The action buttons show only for state "1", the waiting-for-payment state set above.
            viewBtn.setVisibility(orderState.equals("1")?View.VISIBLE:View.GONE);
            DCImageLoader.load(this, storeCommodity.getIndexImg(), ivPic);
            tvName.setText(store.getName());
            tvType.setText(storeCommodity.getName());
            tvOldPrice.setText("原价￥" + BigDecimalUtils.getString(price, ""));
            tvPayMoneyMoney.setText("￥" + BigDecimalUtils.getString(vipPrice, ""));
            tvAddress.setText(store.getAddress());
            tvTakePhone.setText(info.getPhone());
            // Shows the quantity and unit price, for example "2x￥99".
            tvGoodsUnitPrice.setText(info.getNumber() + "x￥" + BigDecimalUtils.getString(price, ""));
            // For a level other than "0", the reduction is (price minus vipPrice) times the
            // quantity. For example, (99 − 79) × 2 = 40 is shown as "-￥40", and the amount due is
            // 79 × 2 = 158.
            if (!userInfo.getLevel().equals("0")) {
                groupVip.setVisibility(View.VISIBLE);
                discount = storeCommodity.getDiscount();
                tvReduceMoney.setText("-￥" + BigDecimalUtils.getString(price.subtract(vipPrice).multiply(number), ""));
                paymentMoney = BigDecimalUtils.getString(vipPrice.multiply(number), "");
            } else {
                // At level "0" the member group is hidden, the amount due is the full price times
                // the quantity, and discount is not set.
                groupVip.setVisibility(View.GONE);
                paymentMoney = BigDecimalUtils.getString(price.multiply(number), "");
            }
            // The order total and the real-pay line show the same string, the amount due for the
            // user's level.
            tvOrderAllPrice.setText("￥" +  paymentMoney);

            tvRealPay.setText("￥" + paymentMoney);

            // The order number and time come from the first coupon entry. A null or empty list
            // leaves those views and the adapter untouched.
            if (couponOrderList != null && couponOrderList.size() > 0) {
                tvOrderNo.setText(couponOrderList.get(0).getOrderId());
                tvOrderTime.setText(couponOrderList.get(0).getCrtTime());
                couponCodeAdapter.setDatas(couponOrderList);
            }
        }
    }

    /**
     * No progress indicator is shown for either service's requests on this screen.
     */
    @Override
    public void loading() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onCancelDiscountOrderSuccess(String msg, String data) {
        T.show(msg);
        // The event lets other subscribers react to the cancellation before this screen closes.
        EventBus.getDefault().post(new CancelDiscountOrderEvent());
        finish();
    }
}
