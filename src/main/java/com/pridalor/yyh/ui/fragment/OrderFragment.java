/*
 * Shows five order-status tabs (all, awaiting payment, in progress, finished, cancelled) over a
 * ViewPager. Each page is a HotelShopOrderFragment built from this fragment's type and the tab
 * position. newInstance stores the type in the arguments, and initDataAndView reads it back, so
 * the fragment has to be created through newInstance.
 */
package com.pridalor.yyh.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.callback.OnTabSelectedListener;
import com.pridalor.yyh.ui.base.BaseFragment;

public class OrderFragment extends BaseFragment {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private String[] titles;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    public static OrderFragment newInstance(int type) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    protected void initDataAndView() {
        type = getArguments().getInt("type");
        // The order of titles fixes the positions 0 to 4 handed to each page, and getCount returns
        // their number.
        titles = new String[]{getString(R.string.all), getString(R.string.wait_payment), getString(R.string.doing),
                getString(R.string.finish), getString(R.string.already_cancel)};
        // setupWithViewPager below replaces these tabs with ones titled from the adapter's
        // getPageTitle, so the labels still come from titles.
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // Child manager, because the pages live inside this fragment.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(myViewPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
    }


    /**
     * Inner class, so it reads type and titles from the enclosing fragment; both must be set
     * before the adapter is attached.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is the tab index, so 0 is all orders and 4 is cancelled.
            return HotelShopOrderFragment.newInstance(type, position);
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
