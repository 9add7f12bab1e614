package com.mingle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the loading-view widget library's ImageLoadingView: a spinning indicator shown
 * while a request runs.
 */
public class ImageLoadingView extends ProgressBar {

    public ImageLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public ImageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
