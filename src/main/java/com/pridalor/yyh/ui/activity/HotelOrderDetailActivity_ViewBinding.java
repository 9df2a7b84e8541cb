/*
 * Wires HotelOrderDetailActivity's view fields and its click handler to a layout, and later
 * releases them under ButterKnife's Unbinder contract. The constructor looks up each view by id in
 * the source view and assigns it to the activity's matching field. It also attaches debounced
 * listeners that forward taps on the pay and cancel-order views to the activity's click method.
 * The binding keeps the activity and the two clickable views so that unbind can null every field
 * and detach both listeners. The constructor must run before unbind, and unbind may run only once.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;

public class HotelOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private HotelOrderDetailActivity target;

  /**
   * Kept apart from target.tvPay because unbind nulls the activity's fields first and still needs
   * this reference to remove the listener afterwards.
   */
  private View tvPayView;

  /**
   * The cancel-order view has no field on the activity, so this reference is the only handle
   * unbind has to detach its listener.
   */
  private View tvCancelOrderView;

  @UiThread
  public HotelOrderDetailActivity_ViewBinding(HotelOrderDetailActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // window; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelOrderDetailActivity_ViewBinding(final HotelOrderDetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for the two views that get listeners, since each is needed as a raw
    // View before any cast.
    View view;
    // Each findRequiredView call throws an IllegalStateException naming the quoted field if the id
    // is absent from source, so a layout missing any of these ids fails here rather than later
    // with a NullPointerException.
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    // findRequiredViewAsType also casts to the given class and throws if the view is of another
    // type, for example an ImageView found at R.id.tvStatus.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvIsHave = Utils.findRequiredViewAsType(source, R.id.tvIsHave, "field 'tvIsHave'", TextView.class);
    target.tvPayMoneyMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoneyMoney, "field 'tvPayMoneyMoney'", TextView.class);
    // Bound as ConstraintLayout, so the element with this id in the layout must be a
    // ConstraintLayout or a subclass of it.
    target.viewHotelInfo = Utils.findRequiredViewAsType(source, R.id.viewHotelInfo, "field 'viewHotelInfo'", ConstraintLayout.class);
    target.tvIntoPeopleInfo = Utils.findRequiredViewAsType(source, R.id.tvIntoPeopleInfo, "field 'tvIntoPeopleInfo'", TextView.class);
    target.tvRoomNumberTitle = Utils.findRequiredViewAsType(source, R.id.tvRoomNumberTitle, "field 'tvRoomNumberTitle'", TextView.class);
    target.tvRoomNumber = Utils.findRequiredViewAsType(source, R.id.tvRoomNumber, "field 'tvRoomNumber'", TextView.class);
    target.tvIntoPeopleTitle = Utils.findRequiredViewAsType(source, R.id.tvIntoPeopleTitle, "field 'tvIntoPeopleTitle'", TextView.class);
    target.tvIntoPeople = Utils.findRequiredViewAsType(source, R.id.tvIntoPeople, "field 'tvIntoPeople'", TextView.class);
    target.tvPhoneTitle = Utils.findRequiredViewAsType(source, R.id.tvPhoneTitle, "field 'tvPhoneTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvToTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvToTimeTitle, "field 'tvToTimeTitle'", TextView.class);
    target.tvToTime = Utils.findRequiredViewAsType(source, R.id.tvToTime, "field 'tvToTime'", TextView.class);
    target.viewPeopleInfo = Utils.findRequiredViewAsType(source, R.id.viewPeopleInfo, "field 'viewPeopleInfo'", ConstraintLayout.class);
    target.tvPriceDetail = Utils.findRequiredViewAsType(source, R.id.tvPriceDetail, "field 'tvPriceDetail'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDays'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tvUnitPrice, "field 'tvUnitPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvYYDiscount = Utils.findRequiredViewAsType(source, R.id.tvYYDiscount, "field 'tvYYDiscount'", TextView.class);
    target.tvReduceMoney = Utils.findRequiredViewAsType(source, R.id.tvReduceMoney, "field 'tvReduceMoney'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderPrice, "field 'tvOrderPrice'", TextView.class);
    target.tvOrderAllPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderAllPrice, "field 'tvOrderAllPrice'", TextView.class);
    // Bound as a plain View like viewBg, so any widget type is accepted for this id.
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
    // The description names both the field and the click method, so a lookup error points at both
    // bindings.
    view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'click'");
    // castView narrows the view already found to TextView and throws if it is another type; the
    // uncast reference is kept for the listener and for unbind.
    target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated taps, so a quick burst
    // reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share target.click, which has to tell them apart by the id of the view it
        // receives.
        target.click(p0);
      }
    });
    // A ConstraintLayout Group sets the visibility of all the views it references as one unit.
    target.groupVip = Utils.findRequiredViewAsType(source, R.id.groupVip, "field 'groupVip'", Group.class);
    target.viewBtn = Utils.findRequiredViewAsType(source, R.id.viewBtn, "field 'viewBtn'", ConstraintLayout.class);
    // Looked up only for its listener; the activity has no field for it, which is why the
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.tvCancelOrder, "method 'click'");
    tvCancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the member, so the binding counts as unbound first
    // and the fields can still be cleared through the local.
    HotelOrderDetailActivity target = this.target;
    // Calling unbind a second time throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to the view tree; activity code
    // that touches these fields after unbind sees null.
    target.viewBg = null;
    target.tvStatus = null;
    target.ivStatus = null;
    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvIsHave = null;
    target.tvPayMoneyMoney = null;
    target.viewHotelInfo = null;
    target.tvIntoPeopleInfo = null;
    target.tvRoomNumberTitle = null;
    target.tvRoomNumber = null;
    target.tvIntoPeopleTitle = null;
    target.tvIntoPeople = null;
    target.tvPhoneTitle = null;
    target.tvPhone = null;
    target.tvToTimeTitle = null;
    target.tvToTime = null;
    target.viewPeopleInfo = null;
    target.tvPriceDetail = null;
    target.tvDay = null;
    target.tvDays = null;
    target.tvUnitPrice = null;
    target.tvPrice = null;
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
    target.groupVip = null;
    target.viewBtn = null;

    // Each anonymous listener holds the activity through target, so detaching the listeners stops
    // the views from keeping the activity reachable.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    tvCancelOrderView.setOnClickListener(null);
    tvCancelOrderView = null;
  }
}
