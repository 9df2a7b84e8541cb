/*
 * Fills UCoinBillDetailActivity's refresh layout, state container and list fields from its layout,
 * and clears them again in unbind. Each lookup throws with the quoted field name when its id is
 * missing or has the wrong type.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvafen.android.commonlib.view.ContainerLayout;

public class UCoinBillDetailActivity_ViewBinding implements Unbinder {
  private UCoinBillDetailActivity target;

  @UiThread
  public UCoinBillDetailActivity_ViewBinding(UCoinBillDetailActivity target) {
    // Uses the window's decor view as the search root, so the three ids must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UCoinBillDetailActivity_ViewBinding(UCoinBillDetailActivity target, View source) {
    this.target = target;

    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.clUCoin = Utils.findRequiredViewAsType(source, R.id.clUCoin, "field 'clUCoin'", ContainerLayout.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rvDetail, "field 'rvDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UCoinBillDetailActivity target = this.target;
    // A second unbind throws, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefresh = null;
    target.clUCoin = null;
    target.rvDetail = null;
  }
}
