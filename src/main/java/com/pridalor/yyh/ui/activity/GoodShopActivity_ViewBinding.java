/*
 * Looks up the two views GoodShopActivity binds, the refresh layout and the list, under a root
 * view; a missing or mistyped view throws. There are no click bindings, so unbind only clears the
 * fields and target, and a second call throws.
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

public class GoodShopActivity_ViewBinding implements Unbinder {
    private GoodShopActivity target;

    @UiThread
    public GoodShopActivity_ViewBinding(GoodShopActivity target) {
        // Uses the window decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodShopActivity_ViewBinding(GoodShopActivity target, View source) {
        this.target = target;

        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.rvGoodShop = Utils.findRequiredViewAsType(source, R.id.rvGoodShop, "field 'rvGoodShop'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefresh = null;
        target.rvGoodShop = null;
    }
}
