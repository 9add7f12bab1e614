/*
 * Two view helpers: one builds the guide's image pages, and one picks between a jump and a smooth
 * scroll depending on how far away the target is.
 */
package com.p2p.jojojr.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.p2p.jojojr.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerUtils {

    /** The guide pages, one full-screen image each, in order. */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    public static List<ImageView> createGuideImages(Context context) {
        // Each call creates new ImageViews, so a list of pages belongs to a single context.
        List<ImageView> pages = new ArrayList<>();
        for (int res : GUIDE_IMAGES) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_XY stretches each image to fill its page and ignores the aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(res);
            pages.add(image);
        }
        return pages;
    }

    /**
     * Scrolls to the position: far jumps go straight there, near ones scroll smoothly. The list's own
     * layout manager is used, since callers may pass one that is not attached.
     */
    public static void scrollToPositionSmart(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        // If the RecyclerView's own manager is not a LinearLayoutManager, the one passed in is
        // used.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        // More than 10 items away counts as far: with the first visible item at 3, position 20
        // (distance 17) jumps, and position 12 (distance 9) scrolls smoothly.
        if (Math.abs(first - position) > 10) {
            recyclerView.scrollToPosition(position);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
