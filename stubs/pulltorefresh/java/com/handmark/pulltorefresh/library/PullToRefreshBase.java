/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry here
 * serves. Only the members the app calls, under the library's own names.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around one scrollable view (getRefreshableView()). Pulling it down from its
 * top (modes PULL_FROM_START, BOTH) or up from its bottom (PULL_FROM_END, BOTH) past the trigger
 * height and letting go calls the listener; onRefreshComplete() ends it.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float friction = 2.0f;
    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int triggerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2 listener2;
    private boolean refreshing;
    private boolean built;
    private boolean dragging;
    private boolean fromStart;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are plain centred text labels whose height simply follows the finger,
        // not the library's loading layouts with icons and animations.
        headerView = makeLabel(context);
        footerView = makeLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        built = true;
    }

    /** Children declared inside it in a layout go into the scrollable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    private static TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    // Accepts only OnRefreshListener2, while the library also takes the single-callback
    // OnRefreshListener.
    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // Collapses both labels at once, with no scroll-back animation, and does so even when no
    // refresh is running.
    public void onRefreshComplete() {
        refreshing = false;
        setLabelHeight(headerView, 0);
        setLabelHeight(footerView, 0);
    }

    private boolean readyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean readyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    private static void setLabelHeight(TextView label, int height) {
        LayoutParams lp = (LayoutParams) label.getLayoutParams();
        lp.height = height;
        label.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && readyForPullStart()) {
                    dragging = true;
                    fromStart = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && readyForPullEnd()) {
                    dragging = true;
                    fromStart = false;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                int pulled = (int) (Math.abs(ev.getY() - downY) / friction);
                TextView label = fromStart ? headerView : footerView;
                label.setText(pulled >= triggerHeight ? "松开刷新" : (fromStart ? "下拉刷新" : "上拉加载更多"));
                setLabelHeight(label, pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (Math.abs(ev.getY() - downY) / friction >= triggerHeight) {
                    setRefreshing(fromStart);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }

    // The label jumps to the trigger height and the listener is called straight away, while the
    // library first scrolls there smoothly and calls the listener when that scroll ends.
    private void setRefreshing(boolean start) {
        refreshing = true;
        TextView label = start ? headerView : footerView;
        label.setText(start ? "正在刷新…" : "正在加载…");
        setLabelHeight(label, triggerHeight);
        if (start) {
            if (listener2 != null) {
                listener2.onPullDownToRefresh(this);
            }
        } else {
            if (listener2 != null) {
                listener2.onPullUpToRefresh(this);
            }
        }
    }
}
