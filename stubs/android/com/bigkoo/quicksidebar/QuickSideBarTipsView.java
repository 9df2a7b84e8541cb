/*
 * Stand-in for QuickSideBar (com.bigkoo.quicksidebar.QuickSideBarTipsView): a small working
 * replacement. A bubble showing the touched letter beside the side bar, moved to the letter's y.
 * No resources are used.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QuickSideBarTipsView extends FrameLayout {

    private final TextView tips;
    private final int size;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        tips = new TextView(context);
        tips.setGravity(Gravity.CENTER);
        tips.setTextColor(Color.WHITE);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xCC555555);
        tips.setBackground(bg);
        addView(tips, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    /** Shows {@code text} with the bubble centred on {@code y} (the letter's y in the bar). */
    public void setText(String text, int position, float y) {
        tips.setText(text);
        float top = y - size / 2f;
        int room = getHeight() - size;
        if (room > 0) {
            top = Math.max(0, Math.min(room, top));
        } else {
            top = Math.max(0, top);
        }
        tips.setTranslationY(top);
    }

    public CharSequence getText() {
        return tips.getText();
    }
}
