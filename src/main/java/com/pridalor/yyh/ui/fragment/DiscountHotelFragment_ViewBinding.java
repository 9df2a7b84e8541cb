/*
 * Connects DiscountHotelFragment's two view fields to the views with matching ids under the given
 * root, and clears them again on unbind.
 */
package com.pridalor.yyh.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscountHotelFragment_ViewBinding implements Unbinder {
  private DiscountHotelFragment target;

  @UiThread
  public DiscountHotelFragment_ViewBinding(DiscountHotelFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here instead of
    // leaving a null field.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rvHotel = Utils.findRequiredViewAsType(source, R.id.rvHotel, "field 'rvHotel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountHotelFragment target = this.target;
    // Unbinding twice throws, since the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefresh = null;
    target.rvHotel = null;
  }
}
