/*
 * Binds DiscountOrderActivity's views by id and sends taps on viewHotel and viewShop to its click
 * method. The constructor looks up each required view in source, casts it and stores it in the
 * activity's fields. The two clickable views get DebouncingOnClickListener instances and are also
 * kept in this object, so unbind can remove their listeners. unbind clears the activity's fields
 * and listeners, and a second call throws IllegalStateException because target is set to null the
 * first time.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;

public class DiscountOrderActivity_ViewBinding implements Unbinder {
  private DiscountOrderActivity target;

  private View viewHotelView;
  private View viewShopView;

  @UiThread
  public DiscountOrderActivity_ViewBinding(DiscountOrderActivity target) {
    // Uses the activity window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscountOrderActivity_ViewBinding(DiscountOrderActivity target, View source) {
    this.target = target;

    View view;
    // The description string is the text used in the error raised when the view is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.viewHotel, "field 'viewHotel' and method 'click'");
    target.viewHotel = Utils.castView(view, R.id.viewHotel, "field 'viewHotel'", LinearLayout.class);
    viewHotelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewShop, "field 'viewShop' and method 'click'");
    target.viewShop = Utils.castView(view, R.id.viewShop, "field 'viewShop'", LinearLayout.class);
    viewShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvHotel = Utils.findRequiredViewAsType(source, R.id.tvHotel, "field 'tvHotel'", TextView.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tvShop, "field 'tvShop'", TextView.class);
    target.viewOrder = Utils.findRequiredViewAsType(source, R.id.viewOrder, "field 'viewOrder'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountOrderActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on listener views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewHotel = null;
    target.viewShop = null;
    target.tvHotel = null;
    target.tvShop = null;
    target.viewOrder = null;
    target.frameLayout = null;

    viewHotelView.setOnClickListener(null);
    viewHotelView = null;
    viewShopView.setOnClickListener(null);
    viewShopView = null;
  }
}
