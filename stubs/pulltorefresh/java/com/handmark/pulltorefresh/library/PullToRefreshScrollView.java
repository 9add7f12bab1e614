/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry here
 * serves. Only the members the app calls, under the library's own names.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView view = new ScrollView(context, attrs);
        // Gets no id, whereas the library gives its scroll view the id R.id.scrollview.
        view.setId(View.NO_ID);
        return view;
    }
}
