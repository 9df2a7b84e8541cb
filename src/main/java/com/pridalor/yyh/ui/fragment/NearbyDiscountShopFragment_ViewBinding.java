/*
 * Finds NeedlyDiscountShopFragment's refresh layout and list by id in the given layout and assigns
 * them to its fields; unbind sets them back to null.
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

public class NearbyDiscountShopFragment_ViewBinding implements Unbinder {
  private NearbyDiscountShopFragment target;

  @UiThread
  public NearbyDiscountShopFragment_ViewBinding(NearbyDiscountShopFragment target, View source) {
    this.target = target;

    // Throws if either id is absent or its view has another type.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rvHotel = Utils.findRequiredViewAsType(source, R.id.rvHotel, "field 'rvHotel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyDiscountShopFragment target = this.target;
    // unbind works only once; a repeat call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefresh = null;
    target.rvHotel = null;
  }
}
