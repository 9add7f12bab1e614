/*
 * Callback a carousel calls when a new item is brought to the front.
 */
package com.p2p.jojojr.widget.listener;

import android.view.View;

/**
 * The carousel item that came to the front; position is the index of the child in the order it
 * was added.
 */
public interface OnBannerSelectedListener {
    void onItemSelected(int position, View view);
}
