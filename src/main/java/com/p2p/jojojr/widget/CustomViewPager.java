/*
 * A ViewPager subclass with only the two standard constructors, the second of which is used when
 * the pager is inflated from a layout.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail page's pager; its tabs follow the pages through the page-change listener.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
