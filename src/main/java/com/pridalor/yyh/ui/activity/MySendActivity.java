/*
 * Shows the user's sent orders split by status across five swipeable tabs. initDataAndView builds
 * the status titles, adds a tab for each, and attaches MyPageAdapter, whose page count and titles
 * come from the same array. Each page is a MySendFragment created for its position.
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
import com.pridalor.yyh.ui.fragment.MySendFragment;

public class MySendActivity extends BaseUiActivity {
    /**
     * Status labels in page order; the adapter reads this field, so it must be set before
     * setAdapter.
     */
    private String[] titles;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_send;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.my_send);
        titles = new String[]{
                getString(R.string.wait_payment),
                getString(R.string.wait_take_order),
                getString(R.string.doing),
                getString(R.string.finish),
                getString(R.string.already_cancel)
        };
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));

        }
        viewpager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        // setupWithViewPager repopulates the tabs from the adapter's getPageTitle, so the tab
        // texts follow titles.
        tabLayout.setupWithViewPager(viewpager);

    }

    public class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is the status index; for example, position 2 gives the page titled with
            // R.string.doing.
            return new MySendFragment().newInstance(position);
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
