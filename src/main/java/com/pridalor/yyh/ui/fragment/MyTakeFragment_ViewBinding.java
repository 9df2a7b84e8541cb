/*
 * Fills MyTakeFragment's three view fields with the views found by id in the given layout, and
 * sets them back to null on unbind.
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

public class MyTakeFragment_ViewBinding implements Unbinder {
  private MyTakeFragment target;

  @UiThread
  public MyTakeFragment_ViewBinding(MyTakeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", ContainerLayout.class);
    target.rvSend = Utils.findRequiredViewAsType(source, R.id.rvSend, "field 'rvSend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTakeFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbind.
    target.smartRefresh = null;
    target.containerLayout = null;
    target.rvSend = null;
  }
}
