/*
 * Looks up MySendFragment's refresh layout, container layout and RecyclerView by id in the
 * inflated view, assigns them to its fields, and clears those fields on unbind.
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

public class MySendFragment_ViewBinding implements Unbinder {
  private MySendFragment target;

  @UiThread
  public MySendFragment_ViewBinding(MySendFragment target, View source) {
    this.target = target;

    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", ContainerLayout.class);
    // The field rvMySend is filled from the view whose id is rvSend; a missing id or a view of
    // another type makes the lookup throw.
    target.rvMySend = Utils.findRequiredViewAsType(source, R.id.rvSend, "field 'rvMySend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySendFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefresh = null;
    target.containerLayout = null;
    target.rvMySend = null;
  }
}
