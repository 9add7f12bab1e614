/*
 * Custom view that draws the adapter's items as text rows around the center and turns vertical
 * drags into selection changes. currentItem is the selected index and scrollOffset is how many
 * pixels the rows are shifted from their rest position. scrollBy moves currentItem one step for
 * each full item height dragged, justify animates the leftover offset back to zero with the
 * Scroller, and computeScroll copies each animation step into scrollOffset. Listeners hear every
 * selection change through setCurrentItem.
 */
package com.sysaro.base.dialog.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的滚轮，居中的一项为选中项；松手后对齐到最近一项。
 */
public class WheelView extends View {
    /**
     * Five rows fit in the default height; both onMeasure and onDraw are derived from this.
     */
    private static final int visibleItems = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter adapter;
    private Scroller scroller;
    private int currentItem;
    private boolean cyclic;
    /**
     * 40dp in pixels, e.g. 80 px at density 2.0; dragging one full item height moves the selection
     * one step.
     */
    private int itemHeight;
    /**
     * Positive when the rows are pushed down; scrollBy always leaves it strictly between
     * -itemHeight and itemHeight.
     */
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(0xffdddddd);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        scroller = new Scroller(context);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter restarts at the first item, and listeners are not told about this reset.
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public ArrayWheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        // The old Scroller is stopped and replaced, so a snap in progress ends where it is.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中项的文字
     */
    public String getCurrentItemValue() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps any index into range, negatives included: with 10 items, -1 becomes 9 and 23
            // becomes 3.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Any running snap is stopped and the offset cleared, so the chosen item is drawn exactly
        // centered.
        scroller.forceFinished(true);
        scrollOffset = 0;
        // Listeners fire only on a real change; setting the same index only redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, e.g. 400 px when itemHeight is 80, unless the parent's
        // spec fixes or caps the height.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Half of ascent plus descent; subtracting it moves the baseline so each text row is
        // vertically centered on its y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        // One extra row is drawn beyond each visible edge (i runs from -3 to 3), so rows sliding
        // in during a drag are already painted.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // On a cyclic wheel the neighbours wrap around the ends; otherwise rows past
                // either end are skipped.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Only the center row, the selected one, gets the darker text color.
            textPaint.setColor(i == 0 ? 0xff333333 : 0xff999999);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y - textOffset, textPaint);
        }
        // Two lines one item height apart frame the selected row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the change since the last event, so dragging down by 30 px adds 30 to
                // scrollOffset.
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like release, so the wheel still settles on an item.
                justify();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 拖动 dy 像素，每越过一项高度就换一次选中项
     */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        // The cast truncates toward zero, so the item changes only after a full item height: with
        // itemHeight 80, an offset of 170 gives 2 steps with 10 px left over, and -70 gives no
        // step.
        int steps = (int) (scrollOffset / itemHeight);
        if (steps != 0) {
            // Dragging down gives a positive offset and moves to earlier items, hence the minus.
            int target = currentItem - steps;
            int count = count();
            if (!cyclic) {
                // A non-cyclic wheel clamps the target at the ends; without the clamp,
                // setCurrentItem would ignore an out-of-range target.
                target = Math.max(0, Math.min(count - 1, target));
            }
            // The remainder is taken here because setCurrentItem resets scrollOffset to 0.
            float rest = scrollOffset - steps * itemHeight;
            int old = currentItem;
            setCurrentItem(target);
            // The remainder is restored after the move; when the clamp left the selection
            // unchanged at an end, the offset is dropped, so the wheel cannot be dragged past its
            // first or last item.
            scrollOffset = old == currentItem ? 0 : rest;
        }
        invalidate();
    }

    private void justify() {
        int from = Math.round(scrollOffset);
        // Animates from the rounded current offset back to 0 over 300 ms, e.g. from 25 to 0;
        // computeScroll copies each step into scrollOffset.
        scroller.startScroll(0, from, 0, -from, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the redraw loop.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
        }
    }
}
