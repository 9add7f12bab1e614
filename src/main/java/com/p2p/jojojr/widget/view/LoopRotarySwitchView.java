/*
 * Places the children on the ring by transforms alone: every child is centred, and applyRing turns
 * the shared angle into each child's shift, scale, alpha and drawing order. Dragging changes the
 * angle directly, while release, cancel and auto rotation all go through settleTo. settleTo
 * animates to a whole multiple of the step and reports the new front child at once. The rotation
 * task runs on a Handler; it is stopped on touch down and on detach, and rescheduled on release,
 * on attach and when its settings change.
 */
package com.p2p.jojojr.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.p2p.jojojr.widget.listener.OnBannerClickListener;
import com.p2p.jojojr.widget.listener.OnBannerSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 3-D carousel: the children stand on a horizontal ring of the given radius, the front one full
 * size and the others smaller and fainter the further back they are. A drag turns the ring, and
 * on release it settles with the nearest child in front; a tap reports the child under the finger.
 * With auto rotation on, the next child comes to the front every auto-rotation period until the
 * user touches the ring.
 */
public class LoopRotarySwitchView extends RelativeLayout {

    /**
     * Time in ms of each snap animation, whether after a release or for an auto-rotation step.
     */
    private static final long SETTLE_DURATION = 300L;

    /**
     * Children in the order they were added; a child's index here is its place on the ring and the
     * position given to listeners.
     */
    private final List<View> items = new ArrayList<>();
    private final Handler rotationHandler = new Handler();
    /**
     * How far a finger must move before a touch counts as a drag instead of a tap.
     */
    private final int touchSlop;

    /** Turn of the ring in degrees; child i sits at 360 * i / n + angle, 0 being the front. */
    private float angle = 0f;
    /**
     * Radius in pixels, 200 dp by default; it sets the sideways shift and the degrees turned per
     * pixel dragged.
     */
    private int radius;
    private boolean autoRotation = false;
    private long autoRotationTime = 3000L;
    private int selectItem = 0;
    private ValueAnimator settleAnimator;
    private OnBannerClickListener onItemClickListener;
    private OnBannerSelectedListener onItemSelectedListener;

    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Child indices sorted by ascending scale, so the front child is drawn last and lies on top;
     * applyRing rebuilds it.
     */
    private Integer[] drawingOrder = new Integer[0];

    private final Runnable rotationTask = new Runnable() {
        @Override
        public void run() {
            if (autoRotation && items.size() > 1) {
                // Snaps to a whole step and then moves one step back, which brings the next index
                // to the front. With 4 children the step is 90, and angle 0 becomes -90, whose
                // front index is 1.
                settleTo(Math.round(angle / itemAngle()) * itemAngle() - itemAngle());
                // The task posts itself again, so a single post keeps the rotation going until
                // auto rotation is turned off or the callback is removed.
                rotationHandler.postDelayed(this, autoRotationTime);
            }
        }
    };

    public LoopRotarySwitchView(Context context) {
        this(context, null);
    }

    public LoopRotarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        radius = (int) (200 * getResources().getDisplayMetrics().density);
        // Drawing order comes from getChildDrawingOrder. Children are not clipped, so a shifted or
        // scaled child can draw outside its layout box.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    /**
     * ViewGroup's other addView overloads, the ones XML inflation uses among them, end here, so
     * every child is centred and put on the ring. The child is appended to items whatever index is
     * passed.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        RelativeLayout.LayoutParams lp = params instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) params : new RelativeLayout.LayoutParams(params);
        lp.addRule(CENTER_IN_PARENT);
        super.addView(child, index, lp);
        items.add(child);
        applyRing();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Later children close up on the ring and their positions move down by one.
        items.remove(child);
        applyRing();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        applyRing();
    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
        // Drops any pending step and, when rotation is on, schedules the first step one full
        // period from now.
        restartRotation();
    }

    public void setAutoRotationTime(long autoRotationTime) {
        this.autoRotationTime = autoRotationTime;
        restartRotation();
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setOnItemClickListener(OnBannerClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectedListener(OnBannerSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private float itemAngle() {
        // Degrees between neighbouring children; with no children it returns 360, which avoids
        // dividing by zero.
        return items.isEmpty() ? 360f : 360f / items.size();
    }

    /** Index of the child nearest the front for the current turn. */
    private int frontIndex(float turn) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        // Child i is at the front when 360 * i / n + turn is a multiple of 360, so i = -turn /
        // step mod n. Java's % keeps the sign, hence the correction: n 5, turn 72 gives -1 % 5 =
        // -1, then 4.
        int index = -Math.round(turn / itemAngle()) % n;
        return index < 0 ? index + n : index;
    }

    private void applyRing() {
        int n = items.size();
        for (int i = 0; i < n; i++) {
            double theta = Math.toRadians(360.0 * i / n + angle);
            // depth goes from 1 at the front to 0 at the back. A child at 90 degrees gets depth
            // 0.5: scale 0.75, alpha 0.7 and a shift of one radius to the right.
            float depth = (float) ((Math.cos(theta) + 1) / 2);
            View item = items.get(i);
            item.setTranslationX((float) (radius * Math.sin(theta)));
            item.setScaleX(0.5f + 0.5f * depth);
            item.setScaleY(0.5f + 0.5f * depth);
            item.setAlpha(0.4f + 0.6f * depth);
        }
        // Sized by getChildCount, which equals items.size() as long as every child came in through
        // addView.
        drawingOrder = new Integer[getChildCount()];
        for (int i = 0; i < drawingOrder.length; i++) {
            drawingOrder[i] = i;
        }
        Arrays.sort(drawingOrder, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Sorting by ascending scale puts the back children first; Arrays.sort is stable
                // for objects, so equal scales keep child order.
                return Float.compare(getChildAt(a).getScaleX(), getChildAt(b).getScaleX());
            }
        });
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // While the array and the child count disagree, as during an add before applyRing runs,
        // children draw in their natural order.
        return drawingOrder.length == childCount ? drawingOrder[i] : i;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reapplied after every layout, once the children have their centred positions.
        applyRing();
    }

    private void settleTo(float target) {
        if (settleAnimator != null) {
            // Stops a snap that is still running so that two animators never write angle; the new
            // one starts from the current angle.
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(angle, target);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                applyRing();
            }
        });
        settleAnimator.start();
        // The listener hears of the new front child when the animation starts, not when it ends.
        notifySelected(target);
    }

    private void notifySelected(float target) {
        selectItem = frontIndex(target);
        if (onItemSelectedListener != null && !items.isEmpty()) {
            onItemSelectedListener.onItemSelected(selectItem, items.get(selectItem));
        }
    }

    private void restartRotation() {
        // Removing the task first means at most one is ever pending, however often this is called.
        rotationHandler.removeCallbacks(rotationTask);
        if (autoRotation) {
            rotationHandler.postDelayed(rotationTask, autoRotationTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the Handler from calling into the view after it has been detached.
        rotationHandler.removeCallbacks(rotationTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is stored here too, since a child may consume the down so that
        // onTouchEvent never sees it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // Past the slop the ring takes over the gesture: the child gets a cancel, and later
            // moves come to onTouchEvent.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                rotationHandler.removeCallbacks(rotationTask);
                // Stops parents such as a pager or a scroll view from taking the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                // The radius > 0 check prevents dividing by zero. dx pixels along the arc turn the
                // ring dx / radius radians: with a radius of 600 px, 60 px turns it 0.1 rad, about
                // 5.7 degrees.
                if (dragging && radius > 0) {
                    // The ring follows the finger along its front arc.
                    angle += Math.toDegrees((event.getX() - lastX) / radius);
                    applyRing();
                }
                // Updated on every move, so the first drag step counts only the movement since the
                // previous event.
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performItemClick(event.getX(), event.getY());
                }
                // Snaps to the nearest step: with 5 children (72 degrees each), an angle of 100
                // rounds to 72, which brings index 4 to the front.
                settleTo(Math.round(angle / itemAngle()) * itemAngle());
                restartRotation();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel, such as a parent taking over the gesture, snaps the same way but
                // reports no tap.
                settleTo(Math.round(angle / itemAngle()) * itemAngle());
                restartRotation();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The child drawn on top at (x, y) gets the click; a tap on no child does nothing. */
    private void performItemClick(float x, float y) {
        // Starts from the child drawn last, so when children overlap the one on top gets the tap.
        for (int i = drawingOrder.length - 1; i >= 0; i--) {
            View child = getChildAt(drawingOrder[i]);
            // Scaling happens about the child's centre by default, so the visible box is the
            // scaled size around the centre, moved by the translation.
            float halfW = child.getWidth() * child.getScaleX() / 2;
            float halfH = child.getHeight() * child.getScaleY() / 2;
            float cx = child.getLeft() + child.getWidth() / 2f + child.getTranslationX();
            float cy = child.getTop() + child.getHeight() / 2f + child.getTranslationY();
            if (x >= cx - halfW && x <= cx + halfW && y >= cy - halfH && y <= cy + halfH) {
                // The position is the child's index in items, which is its order of adding.
                int position = items.indexOf(child);
                if (position >= 0 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, child);
                }
                return;
            }
        }
    }
}
