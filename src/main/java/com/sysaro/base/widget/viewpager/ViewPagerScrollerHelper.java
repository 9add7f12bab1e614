/*
 * Puts a ViewPagerScroller into an existing ViewPager and offers page selection that skips the
 * animation on multi-page jumps. The constructor installs the scroller by reflection, getScroller
 * exposes it, and selectPage sets and clears its zero-duration flag around setCurrentItem.
 */
package com.sysaro.base.widget.viewpager;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScrollerHelper {

    ViewPager viewPager;
    ViewPagerScroller scroller;

    public ViewPagerScrollerHelper(ViewPager viewPager) {
        this.viewPager = viewPager;
        installScroller();
    }

    public void selectPage(int item) {
        selectPage(item, true);
    }

    public ViewPagerScroller getScroller() {
        // Never null after construction, but it is not the pager's own scroller if installScroller
        // failed to set the field.
        return scroller;
    }

    public void selectPage(int item, boolean smoothScroll) {
        // A gap of more than one page, such as 1 to 4, is switched instantly; a move to an
        // adjacent page keeps the normal duration.
        if (Math.abs(viewPager.getCurrentItem() - item) > 1) { // We are scrolling more then 1 pages
            // Jump without animation, then restore the normal duration.
            scroller.setZeroDuration(true);
            viewPager.setCurrentItem(item, smoothScroll);
            scroller.setZeroDuration(false);
        } else {
            scroller.setZeroDuration(false);
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }


    private void installScroller() {
        scroller = new ViewPagerScroller(viewPager.getContext());
        try {
            // The pager's private scroller field is replaced by name through reflection; if the
            // field is missing or inaccessible, the stack trace is printed and the pager keeps its
            // own scroller, so the zero-duration flag then has no effect on it.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
