/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a small
 * working replacement. A ViewGroup usable in XML layouts that holds one content child and adds a
 * text header (above) and footer (below) built in code.
 *  - pull down while the content is at its top, release beyond the header height -> onRefresh
 *  - pull up while the content is at its end, release beyond the footer height -> onLoadMore
 *  - scrolling a RecyclerView inside the content to its last row -> onLoadMore
 *  - autoRefresh() / autoLoadMore() start the same on the next main-loop turn (so a listener set
 *    right after the call still receives it)
 *  - finishRefresh() / finishLoadMore() end them; finishRefresh() also clears "no more data";
 *    finishLoadMoreWithNoMoreData() stops further load-more until the next refresh.
 * No resources are used.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final TextView footer;
    private final int extentHeight;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private int state = STATE_NONE;
    private boolean pending;
    private float offset;

    private RecyclerView hookedList;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1) && loadMoreListener != null) {
                autoLoadMore();
            }
        }
    };

    // touch tracking
    private float downY;
    private boolean dragging;
    private int dragDirection; // +1 pulling down (refresh), -1 pulling up (load more)
    private View touchTarget;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet goes only to the ViewGroup constructor, so srl* attributes set in XML, such
     * as srlEnableRefresh, have no effect here, unlike the library, which reads them; set these
     * options in code instead.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        extentHeight = (int) (60 * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeText(context);
        footer = makeText(context);
        addView(header);
        addView(footer);
        updateTexts();
    }

    private static TextView makeText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(14);
        return tv;
    }

    // ---------------------------------------------------------------- public API

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateTexts();
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /** Starts a refresh on the next main-loop turn; false if one is running or refresh is off. */
    @Override
    public boolean autoRefresh() {
        return startLater(enableRefresh, true);
    }

    /** Starts loading more on the next main-loop turn; false if busy, disabled or no more data. */
    @Override
    public boolean autoLoadMore() {
        return startLater(enableLoadMore && !noMoreData, false);
    }

    private boolean startLater(boolean enabled, final boolean refresh) {
        if (!enabled || state != STATE_NONE || pending) {
            return false;
        }
        pending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                pending = false;
                if (refresh) {
                    startRefresh();
                } else {
                    startLoadMore();
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            setOffset(0);
        }
        noMoreData = false;
        updateTexts();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            setOffset(0);
        }
        updateTexts();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    // ---------------------------------------------------------------- state changes

    private void startRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            setOffset(0);
            return;
        }
        state = STATE_REFRESHING;
        setOffset(extentHeight);
        updateTexts();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadMore() {
        if (state != STATE_NONE || !enableLoadMore || noMoreData) {
            setOffset(0);
            return;
        }
        state = STATE_LOADING;
        setOffset(-extentHeight);
        updateTexts();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    private void updateTexts() {
        if (state == STATE_REFRESHING) {
            header.setText("正在刷新...");
        } else if (offset >= extentHeight) {
            header.setText("释放立即刷新");
        } else {
            header.setText("下拉刷新");
        }
        if (noMoreData) {
            footer.setText("没有更多数据了");
        } else if (state == STATE_LOADING) {
            footer.setText("正在加载...");
        } else if (-offset >= extentHeight) {
            footer.setText("释放立即加载");
        } else {
            footer.setText("上拉加载更多");
        }
    }

    /**
     * The offset changes in one step with no animation, so the header or footer snaps open when
     * work starts and shut on finish or release; the library animates these moves.
     */
    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        updateTexts();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                dragDirection = 0;
                touchTarget = findScrollTarget(this, ev.getX(), ev.getY());
                if (touchTarget == null) {
                    touchTarget = getContentView();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!dragging && state == STATE_NONE && !pending) {
                    if (dy > touchSlop && enableRefresh && !canScroll(touchTarget, -1)) {
                        dragDirection = 1;
                    } else if (dy < -touchSlop && enableLoadMore && !noMoreData
                            && !canScroll(touchTarget, 1)) {
                        dragDirection = -1;
                    }
                    if (dragDirection != 0) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    float value = dy * 0.5f;
                    setOffset(dragDirection > 0 ? Math.max(0, value) : Math.min(0, value));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(offset) >= extentHeight;
                    if (release && dragDirection > 0) {
                        startRefresh();
                    } else if (release && dragDirection < 0) {
                        startLoadMore();
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean canScroll(View view, int direction) {
        return view != null && view.canScrollVertically(direction);
    }

    private static boolean isScrollable(View view) {
        return view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView;
    }

    /** The deepest vertically scrolling view under the point (x, y given in parent's coordinates). */
    private View findScrollTarget(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child == header || child == footer || child.getVisibility() != VISIBLE) {
                continue;
            }
            float left = child.getLeft() + child.getTranslationX() - parent.getScrollX();
            float top = child.getTop() + child.getTranslationY() - parent.getScrollY();
            if (x < left || x >= left + child.getWidth() || y < top || y >= top + child.getHeight()) {
                continue;
            }
            if (isScrollable(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrollTarget((ViewGroup) child, x - left, y - top);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- layout

    /** The one content child (the first child that is not the built-in header or footer). */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void hookRecyclerView() {
        View content = getContentView();
        RecyclerView list = content == null ? null : findRecyclerView(content);
        if (list != hookedList) {
            if (hookedList != null) {
                hookedList.removeOnScrollListener(scrollListener);
            }
            hookedList = list;
            if (list != null) {
                list.addOnScrollListener(scrollListener);
            }
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hookRecyclerView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width += content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int extentWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int extent = MeasureSpec.makeMeasureSpec(extentHeight, MeasureSpec.EXACTLY);
        header.measure(extentWidth, extent);
        footer.measure(extentWidth, extent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        header.layout(0, -extentHeight, width, 0);
        footer.layout(0, height, width, height + extentHeight);
        hookRecyclerView();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
