/*
 * Confirmation screen shown after a payment, driven by the integer "type" extra. The "look order"
 * tap opens one of two list screens, chosen by comparing type against MyType.PAYMENT ordinals, and
 * then closes this screen. The "go home" tap hands off to the application's exit routine.
 */
package com.pridalor.yyh.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridalor.yyh.MyApp;
import com.pridalor.yyh.R;
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.ui.base.BaseUiActivity;

public class OrderFinishActivity extends BaseUiActivity {
  @BindView(R.id.tvLookOrder)
  TextView tvLookOrder;
  @BindView(R.id.tvGoHome)
  TextView tvGoHome;


  private int type;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_finish;
  }

  @Override
  protected void initDataAndView() {
    setToolbarCenterTitle(R.string.order_finish);
    // Defaults to 0 when the extra is absent; PaymentTypeActivity passes its own type here.
    type = getIntent().getIntExtra("type", 0);

  }

  @OnClick({R.id.tvLookOrder, R.id.tvGoHome})
  public void click(View view) {
    switch (view.getId()) {
      case R.id.tvLookOrder:
        if (type == MyType.PAYMENT.TRAIN_NEED.ordinal() ||
              type == MyType.PAYMENT.HOTEL_NEED.ordinal()) {
          startActivity(MySendActivity.class);
         }else if (type == MyType.PAYMENT.HOTEL_ORDER.ordinal()
            || type == MyType.PAYMENT.SHOP_ORDER.ordinal()) {
          startActivity(MyTakeOrderActivity.class);
        }
        // Runs even when type matches none of the four ordinals, so any other value simply closes
        // the screen.
        finish();
        break;
      case R.id.tvGoHome:
        MyApp.instance.exit();
        break;
    }
  }
}
