/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry here
 * serves. Only the members the app calls, under the library's own names.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Pull-to-refresh around a GridView (its attributes, e.g. numColumns, come from the layout).
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView view = new GridView(context, attrs);
        // Gets no id, whereas the library gives its grid the id R.id.gridview.
        view.setId(View.NO_ID);
        return view;
    }
}
