/*
 * Shows the my-order screen with a centered toolbar title and binds the tab layout and view pager
 * from activity_my_order.
 */
package com.pridalor.yyh.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseUiActivity;

public class MyOrderActivity extends BaseUiActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.my_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated tabLayout and viewpager fields to this activity's views.
        ButterKnife.bind(this);
    }
}
