/*
 * A pull-to-refresh container that stacks a text header above one content child. The header starts
 * hidden by a negative top margin equal to its height. onInterceptTouchEvent takes over a downward
 * drag once the content cannot scroll further up, and onTouchEvent then moves the header by half
 * the finger distance. Releasing past the header height shows the header fully and calls the
 * listener. While refreshing, all touches pass through until finishRefresh hides the header again.
 */
package com.sysaro.base.widget.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的容器：内容在顶部时向下拉，超过头部高度松手即刷新，刷新完调用 finishRefresh 收起。
 */
public class QQRefreshView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView headerView;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public QQRefreshView(Context context) {
        this(context, null);
    }

    public QQRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 50 dp in pixels. This one height is both the hidden offset and the release threshold.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // Added at index 0 with a top margin of -headerHeight, which places the header above the
        // visible area. Children from XML are added after it, so the content is child 1.
        lp.topMargin = -headerHeight;
        addView(headerView, 0, lp);
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 刷新结束，收起头部
     */
    public void finishRefresh(boolean success) {
        // Clears the refreshing flag so touches are handled again, and hides the header at once
        // without animation. The result text is set on a header that is already being hidden.
        refreshing = false;
        headerView.setText(success ? "刷新成功" : "刷新失败");
        setHeaderOffset(-headerHeight);
    }

    private View content() {
        // The content is taken to be the first child after the header. With no such child, a drag
        // may start at any time.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setHeaderOffset(int topMargin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or disabled nothing is intercepted, so the content receives every
        // touch.
        if (!refreshEnabled || refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                // canScrollVertically(-1) is true while the content can still scroll up. A pull
                // therefore starts only when the content is at its top and the finger has moved
                // down more than the touch slop.
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent. The pull distance still
        // counts from the first touch, so the slop is included.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when the down lands on this view itself rather than on a
                // child that took it.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The pull is half the finger movement and never negative: a 150 px drag gives 75.
                // With a 150 px header (50 dp at density 3), the text switches after a 300 px
                // drag.
                int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
                headerView.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                // The pull is capped at twice the header height, so the margin runs from
                // -headerHeight up to +headerHeight. A pull of 75 gives a margin of -75 with a 150
                // px header.
                setHeaderOffset(Math.min(pulled, headerHeight * 2) - headerHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Uses the same halved distance as ACTION_MOVE, so a cancelled gesture that
                // reached the threshold also refreshes. The header is then shown fully at offset 0
                // and stays there until finishRefresh.
                if ((ev.getY() - downY) / 2 >= headerHeight) {
                    refreshing = true;
                    headerView.setText("正在刷新");
                    setHeaderOffset(0);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    setHeaderOffset(-headerHeight);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
