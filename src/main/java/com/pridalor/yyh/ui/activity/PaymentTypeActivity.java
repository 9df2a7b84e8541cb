/*
 * Lets the user pay for a need or an order. The "type" extra picks what the summary shows and
 * which PAYMENT_TYPE name is sent, the user picks a channel, and confirming calls
 * UserInfoService.payment. The service reports back through the OnPaymentCallback methods. For the
 * "yuE" channel, success finishes at once. For any other channel, the returned data is passed to
 * Pingpp, and its outcome arrives later in onActivityResult. The channel field is shared state:
 * click writes it, and payment and onPaymentSuccess read it. Both success paths open
 * OrderFinishActivity with the same type.
 */
package com.pridalor.yyh.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.event.NeedSendSuccessEvent;
import com.pridalor.yyh.model.MyUserInfo;
import com.pridalor.yyh.service.UserInfoService;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.dorvafen.android.commonlib.utils.BigDecimalUtils;
import com.dorvafen.android.commonlib.utils.L;
import com.dorvafen.android.commonlib.utils.SP;
import com.dorvafen.android.commonlib.utils.T;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class PaymentTypeActivity extends BaseUiActivity implements UserInfoService.OnPaymentCallback {
  @BindView(R.id.tvName)
  TextView tvName;
  @BindView(R.id.tvAllPayMoney)
  TextView tvAllPayMoney;
  @BindView(R.id.ivWxChecked)
  ImageView ivWxChecked;
  @BindView(R.id.ivAliChecked)
  ImageView ivAliChecked;
  @BindView(R.id.ivYuEChecked)
  ImageView ivYuEChecked;
  @BindView(R.id.tvYuE)
  TextView tvYuE;
  @BindView(R.id.group)
  Group group;
  @BindView(R.id.tvInfo)
  TextView tvInfo;
  @BindView(R.id.tvTime)
  TextView tvTime;

  private MyUserInfo userInfo;
  private String title;
  private String payMoney;
  private String paymentType;
  private String id;
  /**
   * Starting value, so confirming without tapping any channel row pays with "alipay".
   */
  private String channel="alipay";
  private UserInfoService userInfoService;
  private int type;
  private String shareCode;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_payment_type;
  }

  @Override
  protected void initDataAndView() {
    setToolbarCenterTitle(R.string.pay_type);
    // A -1 default matches no PAYMENT ordinal because ordinals start at 0, so paymentType stays
    // null when the extra is missing.
    type = getIntent().getIntExtra("type", -1);
    title = getIntent().getStringExtra("title");
    payMoney = getIntent().getStringExtra("payMoney");
    id = getIntent().getStringExtra("id");
    // The stored user code is forwarded unchanged with every payment request.
    shareCode = SP.getString("userCode");
    // Each branch sets paymentType to a PAYMENT_TYPE constant's name; for example, TRAIN_NEED
    // sends the string "TICKETEDEMAND".
    if (type == MyType.PAYMENT.TRAIN_NEED.ordinal()) {
      paymentType = MyType.PAYMENT_TYPE.TICKETEDEMAND.name();
      // Posted as soon as this screen opens, not after payment, so subscribers are notified even
      // if the user leaves without paying.
      EventBus.getDefault().post(new NeedSendSuccessEvent());
      group.setVisibility(View.VISIBLE);
      String address = getIntent().getStringExtra("address");
      String time = getIntent().getStringExtra("time");
      String trainNumber = getIntent().getStringExtra("trainNumber");
      tvInfo.setText(address + " 车次" + trainNumber);
      tvTime.setText(time);
    }else if (type == MyType.PAYMENT.HOTEL_NEED.ordinal()) {
      paymentType = MyType.PAYMENT_TYPE.HOTELDEMAND.name();
      EventBus.getDefault().post(new NeedSendSuccessEvent());
      group.setVisibility(View.VISIBLE);
      String hotel_name = getIntent().getStringExtra("hotel_name");
      String liveTime = getIntent().getStringExtra("liveTime");
      String leaveTime = getIntent().getStringExtra("leaveTime");
      tvInfo.setText(hotel_name);
      tvTime.setText("入住时间:" + liveTime + " 离店时间:" + leaveTime);
    } else if (type == MyType.PAYMENT.HOTEL_ORDER.ordinal()) {
      group.setVisibility(View.VISIBLE);
      paymentType = MyType.PAYMENT_TYPE.ORDERHOTEL.name();
      String hotelName = getIntent().getStringExtra("info");
      String time = getIntent().getStringExtra("time");
      tvInfo.setText(hotelName);
      tvTime.setText(time);
    } else if (type == MyType.PAYMENT.SHOP_ORDER.ordinal()) {
      group.setVisibility(View.VISIBLE);
      paymentType = MyType.PAYMENT_TYPE.ORDERSTORE.name();
      getIntent().getStringExtra("discount");
      tvInfo.setText(title);
    } else if (type == MyType.PAYMENT.HUI_YUAN.ordinal()) {
      // This branch never makes group visible, and it reads title and payMoney again from the same
      // keys used above.
      paymentType = MyType.PAYMENT_TYPE.GoldCard.name();
      title = getIntent().getStringExtra("title");
      payMoney = getIntent().getStringExtra("payMoney");
    }

    // The saved user info must exist, because its available amount is turned into a BigDecimal and
    // kept to 2 digits for the "yuE" row label.
    userInfo = SP.getObj("userInfo", MyUserInfo.class);
    tvName.setText(title);
    tvAllPayMoney.setText("￥" + payMoney);
    String money=BigDecimalUtils.keepNumberBit(new BigDecimal(userInfo.getDeAvailableAmount()), 2);
    tvYuE.setText("余额支付( ￥ " + money + " )");
    userInfoService = new UserInfoService();
    // Registering this activity as the callback routes the service's loading, complete and success
    // calls back to the methods below.
    userInfoService.setOnPaymentCallback(this);
  }

  @OnClick({R.id.viewWxPay, R.id.viewAliPay, R.id.viewYuE, R.id.btnSurePay})
  public void click(View view) {
    // The three channel rows act as a radio group: each row shows its own check, hides the other
    // two and sets channel.
    switch (view.getId()) {
      case R.id.viewWxPay:
        ivAliChecked.setVisibility(View.GONE);
        ivWxChecked.setVisibility(View.VISIBLE);
        ivYuEChecked.setVisibility(View.GONE);
        channel = "wx";
        break;
      case R.id.viewAliPay:
        ivAliChecked.setVisibility(View.VISIBLE);
        ivWxChecked.setVisibility(View.GONE);
        ivYuEChecked.setVisibility(View.GONE);
        channel = "alipay";
        break;
      case R.id.viewYuE:
        ivAliChecked.setVisibility(View.GONE);
        ivWxChecked.setVisibility(View.GONE);
        ivYuEChecked.setVisibility(View.VISIBLE);
        channel = "yuE";
        break;
        //确认支付
      case R.id.btnSurePay:
       payment();
        break;
    }
  }

  /**
   * Sends whatever channel was last chosen, together with the fields set in initDataAndView.
   */
  public void payment() {
    userInfoService.payment(payMoney,channel,id,paymentType,shareCode);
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
  public void onPaymentSuccess(String msg, Object data) {
    // For the "yuE" channel, the server message is shown and the flow goes straight to the finish
    // screen; data is not used.
    if (channel.equals("yuE")){//余额支付
      T.show(msg);
      startActivity(new Intent(this, OrderFinishActivity.class).putExtra("type", type));
      finish();
      return;
    }
    // For other channels, the returned data is serialized to JSON for Pingpp.createPayment, which
    // opens its payment screen and answers through onActivityResult with REQUEST_CODE_PAYMENT.
    Gson gson = new Gson();
    String json=gson.toJson(data);
    Pingpp.DEBUG = true;
    Pingpp.createPayment(this, json);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    L.e("走支付回调");
    //支付页面返回处理
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
      // Only RESULT_OK is handled; pay_result values other than "success" keep the user here, so
      // another channel can be tried.
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getExtras().getString("pay_result");
        String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
        String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
        L.e(result + "\n" + errorMsg + "\n" + extraMsg);
        if (result.equals("success")) {//支付成功
          T.show("支付成功");
          // Forwards type so OrderFinishActivity knows which order list to open, the same as the
          // "yuE" path.
          startActivity(new Intent(this, OrderFinishActivity.class).putExtra("type", type));
          finish();
        } else if (result.equals("cancel")) {//支付失败：取消支付
          T.show("您已取消支付");
        } else if (result.equals("fail")) {//支付失败
          T.show("支付失败");
        }
      }
    }
  }

}
