/*
 * Connects EquityActivity's view fields to the views under a root and routes taps on btnOpen and
 * ivToolBarRight to the activity's click method. Each lookup is required, so a missing id or a
 * view of another type throws during construction. The two tapped views are kept so unbind can
 * remove their listeners. unbind also nulls every bound field and clears target, after which a
 * second call throws.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.widget.MyGridView;

public class EquityActivity_ViewBinding implements Unbinder {
    private EquityActivity target;

    /**
     * Kept only so unbind can detach the click listener from the button.
     */
    private View view2131296319;
    private View view2131296550;

    @UiThread
    public EquityActivity_ViewBinding(EquityActivity target) {
        // Without an explicit root, the activity's window decor view is searched, so the content
        // view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EquityActivity_ViewBinding(final EquityActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.tvYouId = Utils.findRequiredViewAsType(source, R.id.tvYouId, "field 'tvYouId'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
        target.tvValidTime = Utils.findRequiredViewAsType(source, R.id.tvValidTime, "field 'tvValidTime'", TextView.class);
        target.gvTop = Utils.findRequiredViewAsType(source, R.id.gvTop, "field 'gvTop'", MyGridView.class);
        target.gvBottom = Utils.findRequiredViewAsType(source, R.id.gvBottom, "field 'gvBottom'", MyGridView.class);
        // The button is fetched as a plain View first because the same view serves both the field
        // and the click binding; castView then checks its type.
        view = Utils.findRequiredView(source, R.id.btnOpen, "field 'btnOpen' and method 'click'");
        target.btnOpen = Utils.castView(view, R.id.btnOpen, "field 'btnOpen'", AppCompatButton.class);
        view2131296319 = view;
        // The debouncing listener filters rapid repeat taps before forwarding to target.click,
        // which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tvActivityHint = Utils.findRequiredViewAsType(source, R.id.tvActivityHint, "field 'tvActivityHint'", TextView.class);
        // This view has no field, only the click binding, so it is held just in the view field
        // below.
        view = Utils.findRequiredView(source, R.id.ivToolBarRight, "method 'click'");
        view2131296550 = view;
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
        EquityActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvToolBarTitle = null;
        target.tvYouId = null;
        target.tvMoney = null;
        target.tvValidTime = null;
        target.gvTop = null;
        target.gvBottom = null;
        target.btnOpen = null;
        target.tvActivityHint = null;

        view2131296319.setOnClickListener(null);
        view2131296319 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
    }
}
