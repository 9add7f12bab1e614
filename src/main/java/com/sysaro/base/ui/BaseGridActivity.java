/*
 * Sets up the grid version of the collection activity: it uses common_grid_layout and wires
 * pull-to-refresh, so pulling down calls reload() and pulling up fetches more rows with
 * loadData().
 */
package com.sysaro.base.ui;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.p2p.jojojr.R;

public abstract class BaseGridActivity<T> extends BaseCollectionActivity {

    @Override
    public void initListView() {
        super.initListView();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Before each pull-up load, pageSize goes back to 8 and refreshing is cleared,
                // whatever a previous refresh left in them.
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
