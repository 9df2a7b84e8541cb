/*
 * Hosts a two-tab screen for posting a need, one tab for trains and one for hotels, each page
 * being a fragment chosen by position in MyPagerAdapter. The tabs array supplies both the tab bar
 * labels and the adapter's count and titles, so it must be filled before the adapter is set. When
 * a NeedSendSuccessEvent is delivered, the whole screen closes.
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
import com.pridalor.yyh.callback.OnTabSelectedListener;
import com.pridalor.yyh.event.NeedSendSuccessEvent;
import com.pridalor.yyh.ui.base.BaseFragment;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.ui.fragment.SendHotelNeedFragment;
import com.pridalor.yyh.ui.fragment.SendTrainNeedFragment;

import org.greenrobot.eventbus.Subscribe;

public class SendNeedActivity extends BaseUiActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private String[] tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_need;
    }

    @Override
    protected void initDataAndView() {
        setToolbarCenterTitle(R.string.send_need);
        tabs = new String[]{getString(R.string.train), getString(R.string.hotel)};
        for (String s : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }

        // The first tab gets the selected style up front, since the listener only reacts to later
        // selection changes.
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        updateTabTextView(firstTab, true, R.color.colorFirstTextBlack, R.color.colorFirstTextBlack);
        OnTabSelectedListener onTabSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true, R.color.colorFirstTextBlack, R.color.colorFirstTextBlack);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false, R.color.colorFirstTextBlack, R.color.colorFirstTextBlack);
            }
        };
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels shown come from
        // getPageTitle, which reads the same tabs array.
        tabLayout.setupWithViewPager(viewpager);
    }

    /**
     * Answers true to mark this screen as one that receives events, which goes with the
     * sendNeedSuccess subscriber below.
     */
    @Override protected boolean canReceiveEvent() {
        return true;
    }

    @Subscribe
    public void sendNeedSuccess(NeedSendSuccessEvent needSendSuccessEvent){
        finish();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the train fragment and 1 the hotel fragment, each told its
            // position; no other position is requested, because getCount is the length of the
            // two-entry tabs array.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = SendTrainNeedFragment.newInstance(position);
                    break;
                case 1:
                    fragment = SendHotelNeedFragment.newInstance(position);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
