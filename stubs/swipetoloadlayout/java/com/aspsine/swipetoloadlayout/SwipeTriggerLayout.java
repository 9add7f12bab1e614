/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry here serves.
 * Common base of the header and footer views. Callbacks, as the shrunk release names them:
 * a() refresh / load more started, b() prepare (drag began), a(y, isComplete) moved to offset y,
 * c() released past the trigger point, d() complete, e() reset (back at rest).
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

    public void a() {
    }

    public void b() {
    }

    public void a(int y, boolean isComplete) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
