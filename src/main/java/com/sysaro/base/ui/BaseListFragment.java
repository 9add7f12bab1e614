/*
 * Sets up a fragment list screen on common_list_layout: pulling down calls reload(), pulling up
 * resets the paging fields and calls loadData(), and addListHeaderView lets subclasses put views
 * above the rows.
 */
package com.sysaro.base.ui;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.p2p.jojojr.R;

public abstract class BaseListFragment<T> extends BaseCollectionFragment {

    @Override
    public void initListView(View view) {
        super.initListView(view);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up asks with the default 8-row page size and refreshing cleared.
                pageSize = 8;
                refreshing = false;
                loadData();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    public void addListHeaderView(View headerView) {
        // Works only when listView is a PullToRefreshListView; the view is added to the ListView
        // inside it.
        ListView list = ((PullToRefreshListView) listView).getRefreshableView();
        list.addHeaderView(headerView);
    }

}
