/*
 * Connects SearchDiscountHotelActivity's @BindView fields to the views in its layout and sends
 * back-button clicks to its click method. The constructor looks up each view by id and casts it,
 * and unbind nulls those fields and removes the click listener. A binding can be unbound only
 * once.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvafen.android.commonlib.view.ContainerLayout;

public class SearchDiscountHotelActivity_ViewBinding implements Unbinder {
  private SearchDiscountHotelActivity target;

  /**
   * Keeps the back-button view so that unbind can detach its click listener.
   */
  private View view2131296489;

  @UiThread
  public SearchDiscountHotelActivity_ViewBinding(SearchDiscountHotelActivity target) {
    // For an activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDiscountHotelActivity_ViewBinding(final SearchDiscountHotelActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the layout lacks the
    // id; the same view serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131296489 = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat taps before click runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", LinearLayout.class);
    // viewLine is kept as a plain View, so no cast is needed.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.rvHotel = Utils.findRequiredViewAsType(source, R.id.rvHotel, "field 'rvHotel'", RecyclerView.class);
    target.clContent = Utils.findRequiredViewAsType(source, R.id.clContent, "field 'clContent'", ContainerLayout.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDiscountHotelActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.viewSearch = null;
    target.viewLine = null;
    target.rvHotel = null;
    target.clContent = null;
    target.smartRefresh = null;

    // Removing the listener stops the back button from keeping a reference to the activity through
    // the anonymous listener.
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
  }
}
