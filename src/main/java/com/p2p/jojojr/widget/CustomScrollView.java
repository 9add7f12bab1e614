/*
 * A ScrollView that stops intercepting a gesture once it turns clearly horizontal, leaving it to
 * child views, while vertical drags still go through ScrollView's own interception.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private float downX;
    private float downY;
    private float touchSlop;
    private boolean isDragging;// 是否正在横向拖动
    /**
     * 屏蔽scrollView的横向滑动
     */
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);// 拿到控件的滑动阈值
        // Touch slop is the scaled distance in pixels a finger must move before it counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomScrollView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float moveX;
        float moveY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                if (isDragging) {
                    // 横向拖动不拦截，交给子控件处理
                    return false;
                } else {
                    // 还没有开始拖动 计算滑动距离
                    float deltaX = Math.abs(downX - moveX);
                    float deltaY = Math.abs(downY - moveY);
                    // Horizontal needs both: more sideways than vertical and past the slop, so dx
                    // 20, dy 5 with slop 16 qualifies; once set, later moves skip interception
                    // until up or cancel.
                    if (deltaX > deltaY && deltaX > touchSlop) {
                        isDragging = true;
                        // 横向拖动不拦截，交给子控件处理
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
            default:
                break;
        }
        // All other cases defer to ScrollView, which intercepts a vertical drag.
        return super.onInterceptTouchEvent(ev);
    }
}
