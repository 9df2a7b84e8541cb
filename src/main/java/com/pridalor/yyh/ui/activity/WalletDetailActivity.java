/*
 * Shows the wallet history as four swipeable tabs: commission, recharge, cash-out and returns.
 * initDataAndView fills titles first, because the pager adapter reads titles for both its page
 * count and its tab labels, and then links the TabLayout to the ViewPager. Each page is a
 * WalletDetailFragment built from its tab index.
 */
package com.pridalor.yyh.ui.activity;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.fragment.WalletDetailFragment;

/**
 * 钱包明细界面
 */

public class WalletDetailActivity extends BaseUiActivity  {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Tab labels in page order; index i here matches the index passed to
     * WalletDetailFragment.newInstance.
     */
    private String[] titles;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initDataAndView() {

        setToolbarCenterTitle(R.string.detail);
        titles = new String[]{getString(R.string.commission_detail),
                getString(R.string.recharge_detail),
                getString(R.string.cash_out_detail),
                getString(R.string.return_detail)};

        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Once linked, TabLayout builds its tabs from the adapter's getPageTitle, so the labels
        // follow titles in the same order.
        tabLayout.setupWithViewPager(viewpager);
    }


    /**
     * Builds one fragment per tab; the page count follows titles, so adding a label adds a page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 to 3 is passed through unchanged, for example position 2 yields the
            // cash-out history page.
            return WalletDetailFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
