/*
 * Shows the load-more footer for a swipe-to-load layout and runs a looping arrow and indicator
 * animation while the user drags. The layout calls onPrepare, onSwipe, onLoadMore and onReset. The
 * first two post a delayed animateOut; when that set ends it starts animateIn, and when that ends
 * it starts animateOut again. The two lazily built AnimatorSet fields and the posted runnable are
 * shared state, and onReset or detaching from the window tears all of them down through
 * cancelAnimations. The title switches between a pull prompt and a release prompt depending on how
 * far the drag has gone past footerHeight.
 */
package com.sysaro.base.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.p2p.jojojr.R;

/**
 * 上拉加载更多的View
 */
public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private TextView titleText;
    private TextView subtitleText;
    private ImageView arrowImage;
    /**
     * 指示器
     */
    private ImageView indicatorView;
    private FrameLayout innerLayout;

    /**
     * Set on each whole AnimatorSet, which applies it to every child, so both the translation and
     * the scale run 500 ms per half of the loop.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Read only when a set is first built, so a later change takes effect only after
     * cancelAnimations has dropped the sets.
     */
    public float tension = 1.2f;

    /**
     * Kept as one instance so that removeCallbacks can find and drop an earlier pending post of
     * it.
     */
    private Runnable animateOutRunnable = new Runnable() {
        @Override
        public void run() {
            animateOut();
        }
    };

    private AnimatorSet animateInSet;
    private AnimatorSet animateOutSet;

    /**
     * Threshold in pixels that an upward drag must pass before the release prompt shows; the field
     * initializer runs after the super constructor, so resources are available here.
     */
    private int footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up inside the inner frame once inflation is done; the callbacks
        // below use titleText, arrowImage and indicatorView without null checks, so the inflated
        // layout must contain these ids.
        innerLayout = findViewById(R.id.fl_inner);
        titleText = innerLayout.findViewById(R.id.pull_to_refresh_text);
        subtitleText = innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        arrowImage = innerLayout.findViewById(R.id.pull_to_refresh_image);
        indicatorView = innerLayout.findViewById(R.id.indication);
    }

    @Override
    public void onPrepare() {
        // Starts the loop 50 ms after preparation and shows the pull prompt.
        postDelayedAnimateOut(50);
        titleText.setText("上拉加载更多");
    }

    @Override
    public void onSwipe(int y, boolean isComplete) {
        super.onSwipe(y, isComplete);
        if (!isComplete) {
            // Runs on every swipe event; postDelayedAnimateOut returns early while the out set
            // plays and otherwise replaces any pending post, so rapid events do not queue one
            // animateOut each.
            postDelayedAnimateOut(50);
            // The code treats an upward drag as negative y, hence the sign flip: with footerHeight
            // 120 px, y = -150 gives 150 > 120 and the release prompt, while y = -100 keeps the
            // pull prompt.
            if (-y > footerHeight) {
                titleText.setText("松开加载更多");
            } else {
                titleText.setText("上拉加载更多");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Puts the pull prompt back once loading begins; the animation loop keeps running until
        // onReset.
        titleText.setText("上拉加载更多");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onReset() {
        // Stops the loop and any pending start when the layout resets the footer.
        cancelAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop here too, so the self-restarting sets do not keep running after the view
        // leaves the window.
        cancelAnimations();
    }

    /**
     * The in and out sets start each other when they end, giving a loop that keeps going until
     * cancelAnimations strips their listeners. Each set is built on first use and reused
     * until cancelAnimations drops it.
     */
    public void animateIn() {
        // Built once: the arrow slides from 50 dp below back to its place while the indicator
        // widens from 0.2 to full horizontal scale, the reverse of animateOut.
        if (animateInSet == null) {
            ObjectAnimator translation = ObjectAnimator
                    .ofFloat(arrowImage, "translationY", dpToPx(50), 0f);
            ObjectAnimator scale = ObjectAnimator.ofFloat(indicatorView, "scaleX", 0.2f, 1f);
            translation.setDuration(ANIMATION_DURATION);
            // Decelerating here and accelerating in animateOut makes the arrow slow as it settles
            // and speed up as it leaves.
            translation.setInterpolator(new DecelerateInterpolator(tension));
            animateInSet = new AnimatorSet();
            animateInSet.setDuration(ANIMATION_DURATION);
            animateInSet.playTogether(translation, scale);
            animateInSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Starts the out half and so closes the loop; cancelling a set also reports
                    // its end, which is why cancelAnimations removes this listener before it
                    // cancels.
                    animateOut();
                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
        }
        animateInSet.start();
    }

    public void animateOut() {
        if (animateOutSet == null) {
            // Mirror of the in set: the arrow drops by 50 dp and the indicator narrows to 0.2
            // scale, with dpToPx(50) computed once when the set is built.
            ObjectAnimator translation = ObjectAnimator.ofFloat(arrowImage, "translationY", 0f, dpToPx(50));
            ObjectAnimator scale = ObjectAnimator.ofFloat(indicatorView, "scaleX", 1f, 0.2f);
            translation.setDuration(ANIMATION_DURATION);
            translation.setInterpolator(new AccelerateInterpolator(tension));
            animateOutSet = new AnimatorSet();
            animateOutSet.setDuration(ANIMATION_DURATION);
            animateOutSet.playTogether(translation, scale);
            animateOutSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end of the out half starts the in half, so the two sets alternate
                    // without any repeat count.
                    animateIn();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animateOutSet.start();
    }

    private void postDelayedAnimateOut(long delayMillis) {
        // Skips while the out half is already playing, so a new swipe event does not restart it
        // midway.
        if (animateOutSet != null && animateOutSet.isRunning()) {
            return;
        }

        // Drops any post still pending, so only the latest request schedules animateOut.
        removeCallbacks(animateOutRunnable);
        // A delay of zero or less falls back to a plain post on the next pass of the message
        // queue.
        if (delayMillis > 0) {
            postDelayed(animateOutRunnable, delayMillis);
        } else {
            post(animateOutRunnable);
        }
    }


    private void cancelAnimations() {
        if (animateInSet != null) {
            // Listeners go first, on the set and on each child, so the end callback fired by
            // cancel cannot start the other set again.
            animateInSet.removeAllListeners();
            for (Animator child : animateInSet.getChildAnimations()) {
                child.removeAllListeners();
            }
            if (animateInSet.isRunning()) {
                animateInSet.cancel();
            }
            // With the field null, the next animateIn or animateOut builds a fresh set, which also
            // picks up the current tension.
            animateInSet = null;
        }
        if (animateOutSet != null) {
            animateOutSet.removeAllListeners();
            for (Animator child : animateOutSet.getChildAnimations()) {
                child.removeAllListeners();
            }
            if (animateOutSet.isRunning()) {
                animateOutSet.cancel();
            }
            animateOutSet = null;
        }
        // A still-pending animateOut post would otherwise restart the loop after the reset.
        removeCallbacks(animateOutRunnable);
    }

    public int dpToPx(float dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 50 dp at density 2.75 is 137.5,
        // plus 0.5 gives 138.
        return (int) (dp * density + 0.5F);
    }
}
