/*
 * Builds an alpha fade between two opacities over the given number of milliseconds.
 */
package com.sysaro.base.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 动画
 */
public class AnimationUtil {

    /**
     * 透明度渐变动画
     */
    public static Animation createFadeAnimation(float from, float to, int durationMs) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMs);
        // Fill-after keeps the final opacity once the animation ends, so a fade to 0 leaves the
        // view invisible instead of snapping back.
        animation.setFillAfter(true);
        return animation;
    }
}
