package com.pridalor.yyh.callback;

import android.support.design.widget.TabLayout;

/**
 * TabLayout listener with empty methods, so a caller overrides only the ones it needs.
 */
public class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * Tapping the current tab calls onTabReselected, not onTabSelected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
