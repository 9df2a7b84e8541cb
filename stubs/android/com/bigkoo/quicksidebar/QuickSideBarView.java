/*
 * Stand-in for QuickSideBar (com.bigkoo.quicksidebar.QuickSideBarView): a small working
 * replacement. Draws its letters in a column (A-Z and # until setLetters) and, while touched,
 * reports the letter under the finger to its OnQuickSideBarTouchListener. No resources are used.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxItemHeight;
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;
    private int textColor = Color.GRAY;
    private int textColorChoose = Color.BLACK;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are ignored, so colours, text size and item height stay fixed here, while the
     * library reads its sidebar attributes from XML.
     */
    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        letters.add("#");
        maxItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        if (letters != null) {
            this.letters.addAll(letters);
        }
        choose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        if (letters.isEmpty()) {
            return maxItemHeight;
        }
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h <= 0 ? maxItemHeight : Math.min(maxItemHeight, h / (float) letters.size());
    }

    private float startY() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (h <= 0) {
            return getPaddingTop();
        }
        return getPaddingTop() + Math.max(0, (h - itemHeight() * letters.size()) / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (maxItemHeight * 1.5f) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) (maxItemHeight * letters.size()) + getPaddingTop()
                + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        float top = startY();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? textColorChoose : textColor);
            paint.setFakeBoldText(i == choose);
            float centre = top + item * i + item / 2f;
            canvas.drawText(letters.get(i), x, centre - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (letters.isEmpty()) {
            return super.dispatchTouchEvent(event);
        }
        float item = itemHeight();
        float top = startY();
        int index = (int) Math.floor((event.getY() - top) / item);
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (action == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onLetterTouching(true);
                }
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index, top + item * index + item / 2f);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
