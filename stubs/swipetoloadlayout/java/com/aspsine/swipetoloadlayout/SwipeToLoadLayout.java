/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry here serves.
 * Holds a header (SwipeRefreshHeaderLayout), a target (any other child, e.g. a RecyclerView) and a
 * footer (SwipeLoadMoreFooterLayout). Pulling the target down from its top past the header's
 * height and letting go refreshes; pulling it up from its bottom past the footer's height loads
 * more. setRefreshing(false) / setLoadingMore(false) end them; isRefreshing() / isLoadingMore()
 * tell whether one is running.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private static final float dragRate = 0.5f;
    private SwipeRefreshHeaderLayout header;
    private SwipeLoadMoreFooterLayout footer;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** > 0: header pulled down by this much; < 0: footer pulled up. */
    private int offset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are told apart by type, and the first other child becomes the target; the
        // library instead finds them by the ids swipe_refresh_header, swipe_target and
        // swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshHeaderLayout) {
                header = (SwipeRefreshHeaderLayout) child;
            } else if (child instanceof SwipeLoadMoreFooterLayout) {
                footer = (SwipeLoadMoreFooterLayout) child;
            } else if (target == null) {
                target = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing || header == null) {
            return;
        }
        if (refresh) {
            startRefresh();
        } else {
            refreshing = false;
            header.complete();
            // Snaps back to zero in one layout pass, while the library scrolls back with an
            // animation.
            moveTo(0);
            header.onReset();
        }
    }

    public void setLoadingMore(boolean loadMore) {
        if (loadMore == loadingMore || footer == null) {
            return;
        }
        if (loadMore) {
            startLoadMore();
        } else {
            loadingMore = false;
            footer.complete();
            moveTo(0);
            footer.onReset();
        }
    }

    private void startRefresh() {
        refreshing = true;
        // Jumps straight to the header's height and calls the listener at once, while the library
        // scrolls there first and calls the listener when that scroll ends.
        moveTo(header.getMeasuredHeight());
        header.onRefresh();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        moveTo(-footer.getMeasuredHeight());
        footer.onLoadMore();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        if (target != null) {
            target.measure(childWidth, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(childWidth, header.getLayoutParams() != null && header.getLayoutParams().height > 0
                    ? MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY) : wrap);
        }
        if (footer != null) {
            footer.measure(childWidth, footer.getLayoutParams() != null && footer.getLayoutParams().height > 0
                    ? MeasureSpec.makeMeasureSpec(footer.getLayoutParams().height, MeasureSpec.EXACTLY) : wrap);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
        }
        if (header != null) {
            // The header always sits just above the target and moves with it, as in the library's
            // classic style; its other swipe styles are not imitated here.
            int hb = top + Math.max(offset, 0);
            header.layout(left, hb - header.getMeasuredHeight(), left + header.getMeasuredWidth(), hb);
        }
        if (footer != null) {
            int ft = top + height + Math.min(offset, 0);
            footer.layout(left, ft, left + footer.getMeasuredWidth(), ft + footer.getMeasuredHeight());
        }
    }

    private boolean canPullDown() {
        return refreshEnabled && header != null && !refreshing && !loadingMore
                && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return loadMoreEnabled && footer != null && !refreshing && !loadingMore
                && (target == null || !target.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY();
                    if (dy > 0) {
                        header.onPrepare();
                    } else {
                        footer.onPrepare();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                int y = (int) ((ev.getY() - downY) * dragRate);
                if (header != null && y > 0) {
                    moveTo(y);
                    header.onSwipe(y, false);
                } else if (footer != null && y < 0) {
                    moveTo(y);
                    footer.onSwipe(y, false);
                } else {
                    moveTo(0);
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        if (offset > 0 && header != null) {
            if (offset >= header.getMeasuredHeight()) {
                header.onRelease();
                startRefresh();
            } else {
                moveTo(0);
                header.onReset();
            }
        } else if (offset < 0 && footer != null) {
            if (-offset >= footer.getMeasuredHeight()) {
                footer.onRelease();
                startLoadMore();
            } else {
                moveTo(0);
                footer.onReset();
            }
        }
    }
}
