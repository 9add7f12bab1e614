/*
 * Sets up the fragment counterpart of the grid activity: common_grid_layout is the content layout,
 * pulling down calls reload(), and pulling up calls loadData() for more rows.
 */
package com.sysaro.base.ui;

import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.p2p.jojojr.R;

public abstract class BaseGridFragment<T> extends BaseCollectionFragment {

    @Override
    public void initListView(View view) {
        super.initListView(view);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Each pull-up asks with the default page size of 8 and the refreshing flag off,
                // so values left by an earlier refresh do not carry over.
                pageSize = 8;
                refreshing = false;
                loadData();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.common_grid_layout;
    }


}
