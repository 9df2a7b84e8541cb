/*
 * Subclass of the support FragmentTabHost that adds no behaviour; both constructors only pass the
 * context and the layout attributes to the parent.
 */
package com.pridalor.yyh.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The bottom tab host of the main screen.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
