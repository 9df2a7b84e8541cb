/*
 * Looks up HotelShopOrderFragment's refresh layout, container layout and order RecyclerView by id
 * in the inflated view, assigns them to its fields, and clears those fields again on unbind.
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
import com.dorvafen.android.commonlib.view.ContainerLayout;

public class HotelShopOrderFragment_ViewBinding implements Unbinder {
  private HotelShopOrderFragment target;

  @UiThread
  public HotelShopOrderFragment_ViewBinding(HotelShopOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing from the layout or its
    // view has another type.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", ContainerLayout.class);
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rvOrder, "field 'rvOrder'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelShopOrderFragment target = this.target;
    // Each binding can be unbound once; a second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefresh = null;
    target.containerLayout = null;
    target.rvOrder = null;
  }
}
