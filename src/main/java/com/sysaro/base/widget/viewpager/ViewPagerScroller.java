/*
 * A Scroller that can be told to run every scroll with zero duration and that, when built from a
 * context alone, eases with a quintic curve; ViewPagerScrollerHelper installs it into a ViewPager
 * and toggles the flag around page changes.
 */
package com.sysaro.base.widget.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {

    public void setZeroDuration(boolean zeroDuration) {
        this.zeroDuration = zeroDuration;
    }

    /**
     * 为true时以0时长进行切换
     */
    public boolean zeroDuration;

    public ViewPagerScroller(Context context) {
        this(context, INTERPOLATOR);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // While the flag is set, the requested duration is ignored and the scroll completes at
        // once; the flag stays set until cleared.
        if (zeroDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            // Quintic ease-out over t from 0 to 1: t = 0 maps to 0, t = 1 to 1, and t = 0.5 gives
            // (-0.5)^5 + 1 = 0.96875, so most of the motion happens early.
            return t * t * t * t * t + 1.0f;
        }
    };

}
