/*
 * A RelativeLayout whose only change is that its children are not clipped.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Gallery frame around a ViewPager whose neighbouring pages show at the sides: children are not
 * clipped, and the owner forwards the touches on the frame to the pager.
 */
public class ViewPageContainer extends RelativeLayout {

    public ViewPageContainer(Context context) {
        this(context, null);
    }

    public ViewPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This lets the pager draw its neighbouring pages beyond its own bounds but inside this
        // frame.
        setClipChildren(false);
    }
}
