/*
 * Looks up every view ShopOrderDetailActivity needs and stores each one in the activity's fields,
 * then routes taps on tvPay and tvCancelOrder to the activity's single click method. Each lookup
 * is required, so the content view must already be set when the constructor runs, and any missing
 * or wrongly typed id throws with the quoted field name. unbind reverses the work: it clears every
 * field on the activity, detaches both click listeners and drops the held views. A second unbind
 * throws because target is already null.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;

public class ShopOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity's fields; it becomes null in unbind, which is how a
   * repeated unbind is detected.
   */
  private ShopOrderDetailActivity target;

  /**
   * The tvPay view is held here as well, so unbind can still remove its listener after the
   * activity's own field has been cleared.
   */
  private View tvPayView;

  /**
   * Same role as tvPayView, for the cancel-order button.
   */
  private View tvCancelOrderView;

  @UiThread
  public ShopOrderDetailActivity_ViewBinding(ShopOrderDetailActivity target) {
    // Searches the whole window through its decor view, so every id below must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderDetailActivity_ViewBinding(final ShopOrderDetailActivity target, View source) {
    // Stored before any lookup so that unbind can later clear exactly the fields filled below.
    this.target = target;

    // Plain findRequiredView skips the type check; the typed lookups below also cast the view.
    // Both throw with the quoted field name when the id is absent, so a layout lacking any of
    // these ids makes binding fail.
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.cvPic = Utils.findRequiredViewAsType(source, R.id.cvPic, "field 'cvPic'", CardView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvPayMoneyMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoneyMoney, "field 'tvPayMoneyMoney'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
    target.tvTakePhone = Utils.findRequiredViewAsType(source, R.id.tvTakePhone, "field 'tvTakePhone'", TextView.class);
    target.viewHotelInfo = Utils.findRequiredViewAsType(source, R.id.viewHotelInfo, "field 'viewHotelInfo'", ConstraintLayout.class);
    target.tvIntoPeopleInfo = Utils.findRequiredViewAsType(source, R.id.tvIntoPeopleInfo, "field 'tvIntoPeopleInfo'", TextView.class);
    target.rvCouponCode = Utils.findRequiredViewAsType(source, R.id.rvCouponCode, "field 'rvCouponCode'", RecyclerView.class);
    target.viewCodeInfo = Utils.findRequiredViewAsType(source, R.id.viewCodeInfo, "field 'viewCodeInfo'", ConstraintLayout.class);
    target.tvPriceDetail = Utils.findRequiredViewAsType(source, R.id.tvPriceDetail, "field 'tvPriceDetail'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'tvGoodsPrice'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tvUnitPrice, "field 'tvUnitPrice'", TextView.class);
    target.tvGoodsUnitPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsUnitPrice, "field 'tvGoodsUnitPrice'", TextView.class);
    target.groupVip = Utils.findRequiredViewAsType(source, R.id.groupVip, "field 'groupVip'", Group.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvYYDiscount = Utils.findRequiredViewAsType(source, R.id.tvYYDiscount, "field 'tvYYDiscount'", TextView.class);
    target.tvReduceMoney = Utils.findRequiredViewAsType(source, R.id.tvReduceMoney, "field 'tvReduceMoney'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderPrice, "field 'tvOrderPrice'", TextView.class);
    target.tvOrderAllPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderAllPrice, "field 'tvOrderAllPrice'", TextView.class);
    target.viewLineOrderPrice = Utils.findRequiredView(source, R.id.viewLineOrderPrice, "field 'viewLineOrderPrice'");
    target.tvNeedPayMoney = Utils.findRequiredViewAsType(source, R.id.tvNeedPayMoney, "field 'tvNeedPayMoney'", TextView.class);
    target.tvRealPay = Utils.findRequiredViewAsType(source, R.id.tvRealPay, "field 'tvRealPay'", TextView.class);
    target.viewPrice = Utils.findRequiredViewAsType(source, R.id.viewPrice, "field 'viewPrice'", ConstraintLayout.class);
    target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tvOrderInfo, "field 'tvOrderInfo'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvDownOrderTime = Utils.findRequiredViewAsType(source, R.id.tvDownOrderTime, "field 'tvDownOrderTime'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.viewOrderInfo = Utils.findRequiredViewAsType(source, R.id.viewOrderInfo, "field 'viewOrderInfo'", ConstraintLayout.class);
    // The description names both the field and the click method, so the error for a missing tvPay
    // mentions both uses; the one view found here is then cast, stored and given a listener.
    View view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'click'");
    // castView throws at once if the view under tvPay is not a TextView, instead of failing later
    // when the field is used.
    target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // quick double tap on pay reaches click once; click receives the tapped view and must tell the
    // buttons apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancelOrder, "field 'tvCancelOrder' and method 'click'");
    target.tvCancelOrder = Utils.castView(view, R.id.tvCancelOrder, "field 'tvCancelOrder'", TextView.class);
    tvCancelOrderView = view;
    // Same listener type as tvPay, so both buttons share one click entry point and the activity
    // branches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.viewBtn = Utils.findRequiredViewAsType(source, R.id.viewBtn, "field 'viewBtn'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOrderDetailActivity target = this.target;
    // The first unbind left target null, so calling it again throws instead of touching the
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected while the activity object lives on; any
    // later use of these fields in the activity fails with a NullPointerException.
    target.viewBg = null;
    target.tvStatus = null;
    target.ivStatus = null;
    target.tvName = null;
    target.ivPic = null;
    target.cvPic = null;
    target.tvType = null;
    target.tvOldPrice = null;
    target.tvPayMoneyMoney = null;
    target.tvAddress = null;
    target.ivPhone = null;
    target.tvTakePhone = null;
    target.viewHotelInfo = null;
    target.tvIntoPeopleInfo = null;
    target.rvCouponCode = null;
    target.viewCodeInfo = null;
    target.tvPriceDetail = null;
    target.tvGoodsPrice = null;
    target.tvUnitPrice = null;
    target.tvGoodsUnitPrice = null;
    target.groupVip = null;
    target.tvDiscount = null;
    target.tvYYDiscount = null;
    target.tvReduceMoney = null;
    target.tvOrderPrice = null;
    target.tvOrderAllPrice = null;
    target.viewLineOrderPrice = null;
    target.tvNeedPayMoney = null;
    target.tvRealPay = null;
    target.viewPrice = null;
    target.tvOrderInfo = null;
    target.tvOrderNumber = null;
    target.tvOrderNo = null;
    target.tvDownOrderTime = null;
    target.tvOrderTime = null;
    target.viewOrderInfo = null;
    target.tvPay = null;
    target.tvCancelOrder = null;
    target.viewBtn = null;

    // Each anonymous listener holds the activity, so removing them keeps a view that is still
    // referenced elsewhere from keeping the activity alive or calling click on it after unbind.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    tvCancelOrderView.setOnClickListener(null);
    tvCancelOrderView = null;
  }
}
