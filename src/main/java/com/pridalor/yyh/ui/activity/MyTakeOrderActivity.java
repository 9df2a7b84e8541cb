/*
 * Shows the user's taken need orders in three tabs (in progress, awaiting confirmation, finished),
 * each backed by a fragment in a ViewPager. initDataAndView fills titles first, because the
 * adapter reads it for both the page count and the tab labels. Each page gets a MyTakeFragment
 * built from its position and the NEED_TAKE_ORDER ordinal.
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
import com.pridalor.yyh.config.MyType;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.fragment.MyTakeFragment;

public class MyTakeOrderActivity extends BaseUiActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private String[] titles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_take_order;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.my_take_order);
        // The array order sets the page order: index 0 is "doing", 1 is "wait_sure" and 2 is
        // "finish", and getItem passes that same index to the fragment.
        titles = new String[]{getString(R.string.doing), getString(R.string.wait_sure), getString(R.string.finish)};
        for (String title : titles)
            tabLayout.addTab(tabLayout.newTab().setText(title));
        viewpager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the labels come
        // from titles either way.
        tabLayout.setupWithViewPager(viewpager);
    }

    public class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // position is 0, 1 or 2 because getCount returns titles.length, which is 3.
            return MyTakeFragment.newInstance(position, MyType.NEED_ABOUT.NEED_TAKE_ORDER.ordinal());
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
