/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry here serves.
 * Common base of the header and footer views, with the library's SwipeTrigger callbacks:
 * onPrepare() drag began, onSwipe(y, isComplete) moved to offset y, onRelease() released past the
 * trigger point, complete() finished, onReset() back at rest. The header adds onRefresh() and the
 * footer onLoadMore() for when a refresh / load more starts.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class SwipeTriggerLayout extends FrameLayout {

    public SwipeTriggerLayout(Context context) {
        this(context, null);
    }

    public SwipeTriggerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeTriggerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onPrepare() {
    }

    public void onSwipe(int y, boolean isComplete) {
    }

    public void onRelease() {
    }

    public void complete() {
    }

    public void onReset() {
    }
}
