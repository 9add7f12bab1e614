/*
 * Stand-in for Fresco (com.facebook.fresco 1.x). The real library needs its native parts
 * (SoLoader, libimagepipeline.so), which cannot run on the JVM under Robolectric: initialize fails
 * in SoLoader and every decode fails. Only the members the app calls; it really fetches (OkHttp),
 * decodes (BitmapFactory), caches (memory and disk) and shows the images.
 */
package com.facebook.drawee.generic;

import android.widget.ImageView;

/**
 * What a SimpleDraweeView shows around its image: here the placeholder shown until it loads.
 */
public class GenericDraweeHierarchy {
    private final ImageView view;
    private int placeholderResId;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    public void setPlaceholderImage(int resId) {
        this.placeholderResId = resId;
        // Overwrites even a loaded image; Fresco's placeholder is a separate layer hidden once
        // loaded.
        view.setImageResource(resId);
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }
}
