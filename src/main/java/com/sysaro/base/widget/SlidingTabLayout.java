/*
 * A tab bar for a ViewPager. setViewPager builds one equal-width TextView per adapter page inside
 * an inner TabStrip. A page-change listener feeds every scroll position and fraction to the strip,
 * which redraws an indicator under the current tab as it slides toward the next, while the scroll
 * view keeps the current tab centred. Colours come either from a TabColorizer, which also enables
 * dividers, or from a cycling colour array.
 */
package com.sysaro.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：标题取自 PagerAdapter.getPageTitle，选中页下方画指示条。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Colours per position. getDividerColor is only read when a colorizer is set, because dividers
     * are only drawn then.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private int textColor = 0xff333333;
    private int textSizePx;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 标签文字颜色和大小（像素）
     */
    public void setTextColorAndSize(int color, int size) {
        // Affects only tabs built by a later setViewPager call; existing tabs keep their colour
        // and size.
        this.textColor = color;
        this.textSizePx = size;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Setting plain colours drops any colorizer, which also turns off divider drawing.
        tabStrip.colorizer = null;
        tabStrip.indicatorColors = colors;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Tabs are rebuilt from scratch on every call, and passing null leaves the bar empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        // position is the left of the two visible pages, and positionOffset is how far, from 0 to
        // 1, the next page has slid in.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab's centre lines up with the bar's centre. A 200 px tab at
                    // left 600 in a 720 px bar targets 600 - 360 + 100 = 340, and out-of-range
                    // targets are clamped by the scroll view.
                    smoothScrollTo(tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2, 0);
                }
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gets no tabs. The page count is read only here, so later data
        // changes need another setViewPager call.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            // Copied into a final variable for each iteration so that every click listener selects
            // its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 makes all tabs share the strip width equally.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Places the indicator under the current page at once, before any scroll event arrives.
        tabStrip.onPageScrolled(pager.getCurrentItem(), 0);
    }

    /**
     * The scroll view's only child. It holds the tabs and paints the indicator and dividers over
     * them.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        TabColorizer colorizer;
        /**
         * Defaults to a single white colour. Positions index the array modulo its length, so two
         * colours alternate across tabs.
         */
        int[] indicatorColors = {0xffffffff};
        private int selected;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing this flag lets the indicator be
            // painted.
            setWillNotDraw(false);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        }

        void onPageScrolled(int position, float positionOffset) {
            selected = position;
            offset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            if (colorizer != null) {
                return colorizer.getIndicatorColor(position);
            }
            // The modulo cycles the array: with 3 colours, tab 4 uses colour 1.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(selected + 1);
            // The bar moves linearly from the selected tab's edges toward the next tab's. With tab
            // 0 at 0–200, tab 1 at 200–400 and an offset of 0.25, left becomes 50 and right 250.
            // The last tab has no next tab, so its bar never slides.
            if (offset > 0 && next != null) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            paint.setColor(indicatorColor(selected));
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
            // Dividers are 1 px lines at the left edge of every tab but the first, covering the
            // middle half of the height, in the colour given for the selected position.
            if (colorizer != null) {
                paint.setColor(colorizer.getDividerColor(selected));
                for (int i = 1; i < getChildCount(); i++) {
                    float x = getChildAt(i).getLeft();
                    canvas.drawRect(x, getHeight() / 4f, x + 1, getHeight() * 3 / 4f, paint);
                }
            }
        }
    }
}
