/*
 * Callback a carousel calls when an item is tapped.
 */
package com.p2p.jojojr.widget.listener;

import android.view.View;

/**
 * Tap on a carousel item; position is the index of the child in the order it was added.
 */
public interface OnBannerClickListener {
    void onItemClick(int position, View view);
}
