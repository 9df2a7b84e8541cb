/*
 * Shows a confirmation screen for one goods item passed in the launching intent and submits it as
 * an order through ShopService. bindData works out the unit price, the per-unit reduction and the
 * per-unit amount due from the item and the stored user level. The plus and minus buttons change
 * the quantity, and setShowPrice multiplies those unit values by it. On a successful order the
 * activity opens PaymentTypeActivity with the total due and the returned id, then closes itself.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.model.GoodsResult;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.ShopService;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.math.BigDecimal;

public class ShopOrderActivity extends BaseActivity implements ShopService.OnAddGoodsOrderCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvGoodsName)
    TextView tvGoodsName;
    @BindView(R.id.tvCoupons)
    TextView tvCoupons;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvYYDiscount)
    TextView tvYYDiscount;
    @BindView(R.id.tvReduceMoney)
    TextView tvReduceMoney;
    @BindView(R.id.tvPayMoney)
    TextView tvPayMoney;
    @BindView(R.id.tvNumber)
    TextView tvNumber;

    /**
     * Item read from the "data" extra; it supplies every displayed value, the id sent with the
     * order and the name forwarded on success.
     */
    private GoodsResult goodsResult;
    /**
     * 商品数量
     */
    private int goodsNumber = 1;
    /**
     * 商品单价
     */
    private BigDecimal price;
    /**
     * vip价格
     */
    private BigDecimal activityPrice;

    /**
     * Total due for the current quantity. It starts equal to paymentMoney, which is the total at
     * quantity 1, and setShowPrice recomputes it; this is the amount handed to the payment screen.
     */
    private BigDecimal allPayMoney;
    /**
     * 总价
     */
    private BigDecimal allPrice;
    /**
     * 立减
     */
    private BigDecimal allReduce;
    /**
     * 立减
     */
    private BigDecimal subtractMoney;
    /**
     * Per-unit amount the user pays, chosen by level in bindData; setShowPrice and addGoodsOrder
     * both read it.
     */
    private BigDecimal paymentMoney;

    /**
     * 折扣
     */
    private String discount;
    private MyUserInfo userInfo;
    private ShopService shopService;
    private String shopId;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_order;
    }

    @Override
    protected void initDataAndView() {
        // A missing "data" extra leaves goodsResult null, and the getName call below would then
        // throw.
        goodsResult = (GoodsResult) getIntent().getSerializableExtra("data");
        shopId = getIntent().getStringExtra("shopId");
        phone = getIntent().getStringExtra("phone");
        String name = goodsResult.getName();
        setToolbarTitle(toolbar, name);
        // bindData calls getLevel on this object, so the stored "userInfo" entry must exist before
        // the screen opens.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);
        shopService = new ShopService();
        // The callback is registered before any request, so the loading, complete and success
        // calls reach this activity.
        shopService.setOnAddGoodsOrderCallback(this);
        bindData();
    }

    /**
     * Fills the views for quantity 1 and computes the unit values that setShowPrice later scales
     * by goodsNumber.
     */
    private void bindData() {
        tvNumber.setText(String.valueOf(goodsNumber));
        DCImageLoader.load(this, goodsResult.getIndexImg(), ivPic);
        tvGoodsName.setText(goodsResult.getName());
        tvCoupons.setText(goodsResult.getDiscount() + "折");
        price = goodsResult.getPrice();
        tvPrice.setText(BigDecimalUtils.getString(price, ""));
        discount = goodsResult.getDiscount();
        tvYYDiscount.setText("优优会员" + discount + "折");
        activityPrice = goodsResult.getActivityPrice();
        // Per-unit reduction, for example price 100 and activity price 80 give 20, shown as "-20".
        subtractMoney = price.subtract(activityPrice);
        tvReduceMoney.setText("-" + BigDecimalUtils.getString(subtractMoney, ""));
        // Level "0" pays the regular price, other levels pay the activity price
        if (!userInfo.getLevel().equals("0")) {
            paymentMoney = activityPrice;
        } else {
            paymentMoney = price;
        }
        // Seeds the total so an order submitted without touching the quantity still forwards the
        // unit amount.
        allPayMoney = paymentMoney;
        tvPayMoney.setText(BigDecimalUtils.getString(paymentMoney, ""));
    }

    @OnClick({R.id.btnSubmit, R.id.ivPlus, R.id.ivReduce})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                addGoodsOrder();
                break;
            case R.id.ivPlus:
                goodsNumber++;
                setShowPrice();
                break;
            case R.id.ivReduce:
                // The quantity never drops below 1; pressing minus at 1 does nothing, so the
                // totals never reach zero.
                if (goodsNumber != 1) {
                    goodsNumber--;
                    setShowPrice();
                }
                break;
        }
    }

    /**
     * Sends the quantity as a string together with the per-unit amounts. The service reports back
     * through loading, complete and onAddGoodsOrderSuccess.
     */
    public void addGoodsOrder() {
        shopService.addGoodsOrder("commodity", shopId,
                goodsResult.getId(), String.valueOf(goodsNumber),
                BigDecimalUtils.getString(paymentMoney, ""),
                BigDecimalUtils.getString(price, ""),  phone);
    }

    /**
     * Recomputes all three totals from the unit values. For example, price 100, reduction 20 and
     * amount due 80 at quantity 3 give 300, 60 and 240.
     */
    public void setShowPrice() {
        allPrice = price.multiply(new BigDecimal(goodsNumber));
        tvPrice.setText(BigDecimalUtils.getString(allPrice, ""));
        allReduce = subtractMoney.multiply(new BigDecimal(goodsNumber));
        tvReduceMoney.setText(BigDecimalUtils.getString(allReduce, ""));
        allPayMoney = paymentMoney.multiply(new BigDecimal(goodsNumber));
        tvPayMoney.setText(BigDecimalUtils.getString(allPayMoney, ""));
        tvNumber.setText(String.valueOf(goodsNumber));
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
    public void onAddGoodsOrderSuccess(String msg, String data) {
        // The data string is passed as the order id for the payment screen. finish removes this
        // screen, so going back from payment skips it.
        T.show(msg);
        Intent intent = new Intent(this, PaymentTypeActivity.class);
        // The payment type is sent as the enum's ordinal, so the receiver must compare it against
        // ordinals.
        intent.putExtra("type", MyType.PAYMENT.SHOP_ORDER.ordinal());
        intent.putExtra("title", goodsResult.getName());
        intent.putExtra("payMoney", BigDecimalUtils.getString(allPayMoney, ""));
        intent.putExtra("id", data);
        intent.putExtra("discount", goodsResult.getDiscount());
        startActivity(intent);
        finish();

    }
}
