/*
 * Connects SearchShopActivity's annotated fields and click handler to its layout. The constructor
 * looks up five views by id into the activity's fields and gives tvDistanceSort, ivBack and
 * tvScreen a listener that forwards to click(View). The three clickable views are also kept here
 * so that unbind can detach their listeners. unbind is meant to run once after binding and clears
 * both the activity fields and these references.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvafen.android.commonlib.view.ContainerLayout;

public class SearchShopActivity_ViewBinding implements Unbinder {
  private SearchShopActivity target;

  private View view2131297101;

  private View view2131296489;

  private View view2131297239;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * layout.
   */
  @UiThread
  public SearchShopActivity_ViewBinding(SearchShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchShopActivity_ViewBinding(final SearchShopActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail at once, naming the quoted field, when an id is missing from
    // the layout, rather than leaving a null field.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvDistanceSort, "field 'tvDistanceSort' and method 'click'");
    target.tvDistanceSort = Utils.castView(view, R.id.tvDistanceSort, "field 'tvDistanceSort'", TextView.class);
    view2131297101 = view;
    // A debouncing listener drops a click that follows right after one it has accepted, so a quick
    // double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", ContainerLayout.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rvShop = Utils.findRequiredViewAsType(source, R.id.rvShop, "field 'rvShop'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'click'");
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvScreen, "method 'click'");
    view2131297239 = view;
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
    SearchShopActivity target = this.target;
    // A second unbind fails fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvDistanceSort = null;
    target.containerLayout = null;
    target.smartRefresh = null;
    target.rvShop = null;

    view2131297101.setOnClickListener(null);
    view2131297101 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131297239.setOnClickListener(null);
    view2131297239 = null;
  }
}
