/*
 * Hosts the app's five bottom tabs in a fragment tab host and handles exiting with the back key.
 * initDataAndView loads the tab titles, then initTabHost builds one tab per index from the
 * parallel titles, icons and fragments arrays, using each title as the tab's tag. A tab-change
 * listener remembers the last tab reached without a check and sends a logged-out user who picks
 * the community or mine tab to LoginActivity, switching back to the remembered tab. Location
 * permission is requested once the tabs exist, and a second back press within 800 ms closes every
 * activity.
 */
package com.pridalor.yyh.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.pridalor.yyh.MyApp;
import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseActivity;
import com.pridalor.yyh.ui.fragment.CommunityFragment;
import com.pridalor.yyh.ui.fragment.HomeFragment;
import com.pridalor.yyh.ui.fragment.MineFragment;
import com.pridalor.yyh.ui.fragment.NeedFragment;
import com.pridalor.yyh.ui.fragment.ShopFragment;
import com.pridalor.yyh.ui.widget.MyFragmentTabHost;
import com.pridalor.yyh.utils.PermissionsUtils;
import com.pridalor.yyh.utils.RxPermissionsCallbackUtil;
import com.microquation.linkedme.android.LinkedME;
import com.dorvafen.android.commonlib.utils.T;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.myTabHost)
    MyFragmentTabHost myTabHost;
    /**
     * Indexed alongside icons and fragments; it must be filled before initTabHost, which reads it
     * for tab tags and labels.
     */
    private String[] titles;
    private int[] icons = {
            R.drawable.selector_home,
            R.drawable.selector_need,
            R.drawable.selector_shop,
            R.drawable.selector_community,
            R.drawable.selector_mine
    };
    /**
     * Index i pairs with icons[i] and titles[i]; the loop bound comes from icons.length, so all
     * three arrays need at least that many entries.
     */
    private Class[] fragments = {
            HomeFragment.class,
            NeedFragment.class,
            ShopFragment.class,
            CommunityFragment.class,
            MineFragment.class
    };
    /**
     * Tab the listener returns to when a login-gated tab is refused; it is updated only in the
     * listener's default branch.
     */
    private int currentTab;
    private PermissionsUtils permissionsUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initDataAndView() {
        setStatusBar(this, false);
        titles = new String[]{
                getResources().getString(R.string.home), getResources().getString(R.string.need),
                getResources().getString(R.string.shop),
                getResources().getString(R.string.community), getResources().getString(R.string.mine)
        };
        initTabHost();
    }

    public void initTabHost() {
        myTabHost.setup(this, getSupportFragmentManager(), R.id.parentContent);
        myTabHost.getTabWidget().setMinimumHeight(96);
        for (int i = 0; i < icons.length; i++) {
            TabHost.TabSpec tabSpec = myTabHost.newTabSpec(titles[i]);
            tabSpec.setIndicator(setTab(i));
            myTabHost.addTab(tabSpec, fragments[i], null);
        }
        myTabHost.getTabWidget().setDividerDrawable(null);
        myTabHost.setEnabled(false);
        // Seeds currentTab with the tab selected after setup, before any change event arrives.
        currentTab = myTabHost.getCurrentTab();
        myTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // tabId is the tag given to newTabSpec, which is the localized title, so these
                // literals match only when the resource titles equal them.
                switch (tabId) {
                    case "社区":
                    case "我的":
                        if (!isLogin()) {
                            startActivity(LoginActivity.class);
                            // Switching back fires this listener again, this time for the earlier
                            // tab.
                            myTabHost.setCurrentTab(currentTab);
                        }
                        break;
                    default:
                        currentTab = myTabHost.getCurrentTab();
                        break;
                }
            }
        });

        permissionsUtils = new PermissionsUtils(this);
        permissionsUtils.getLocationPermission(new RxPermissionsCallbackUtil(this) {
            @Override
            public void allAllow() {

            }

        });
    }

    /**
     * Inflates one tab indicator from layout_tab showing titles[i] and icons[i]; i must be a valid
     * index into both arrays.
     */
    public View setTab(int i) {
        View view = View.inflate(this, R.layout.layout_tab, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        tvTitle.setText(titles[i]);
        ivIcon.setImageResource(icons[i]);
        return view;
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime;

    /**
     * Not calling super leaves outState empty, so no fragment or view state is saved for
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: a press at t=5000 shows the toast and stores 5000; a next press at t=5600
            // gives a gap of 600, not over 800, so every activity is removed, while a press at
            // t=5900 would give 900 and toast again.
            if (secondTime - firstTime > 800) {
                T.show(R.string.exit);
                firstTime = secondTime;
                return true;
            } else {
                MyApp.instance.removeAllActivity();
            }
        }
        // Reached on the closing second press and for all other keys; the result of super is
        // ignored and false is returned.
        super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume rather than once, so it applies every time this screen returns to the
        // foreground.
        LinkedME.getInstance().setImmediate(true);

    }
}
