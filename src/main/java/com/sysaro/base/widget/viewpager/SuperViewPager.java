/*
 * A ViewPager whose page switches jump with no animation when they move more than one page, and
 * whose touch swiping stays off until setScrollable(true) is called. The constructor hands the
 * pager to ViewPagerScrollerHelper, which installs a ViewPagerScroller. setCurrentItem sets and
 * clears that scroller's zero-duration flag around the call to the base class.
 */
package com.sysaro.base.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 能改变ViewPager切换两页以上时的动画的ViewPager
 */
public class SuperViewPager extends ViewPager {

    /**
     * Starts false, so touch paging is disabled by default.
     */
    private boolean scrollable = false;
    private ViewPagerScrollerHelper scrollerHelper;

    public SuperViewPager(Context context) {
        this(context, null);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come after super, since the helper replaces the scroller field of the already built
        // pager.
        scrollerHelper = new ViewPagerScrollerHelper(this);
    }

    @Override
    public void setCurrentItem(int item) {
        // Unlike the base class, the one-argument form always asks for a smooth scroll.
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        ViewPagerScroller scroller = scrollerHelper.getScroller();

        // From page 0 to page 3 the gap is 3, so the switch is instant; from 2 to 3 the gap is 1
        // and the normal animated scroll runs.
        if (Math.abs(getCurrentItem() - item) > 1) { // We are scrolling more then 1 pages
            // Jump without animation, then restore the normal duration.
            scroller.setZeroDuration(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setZeroDuration(false);
        } else {
            // Cleared again, so a flag left set elsewhere cannot make a one-page move instant.
            scroller.setZeroDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }


    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrollable is false, the && short-circuits: the base handler never sees the event
        // and false is returned.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from claiming drags, so its children receive them
        // instead.
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
