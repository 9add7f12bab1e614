/*
 * Hosts the type "0" bid list and reads its loading, loadFailed, adapter and listView fields
 * directly, which works because the test shares the fragment's package. One test cuts the backend
 * to show that a failed load empties the list and sets loadFailed, while tryLoadData still works
 * afterwards. The other drives pull-to-refresh through a private method to check that paging after
 * a refresh brings no duplicate bids.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.show;
import static com.p2p.jojojr.fragments.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.p2p.jojojr.R;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.bean.v13.BorrowInfo;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An invest list shows the backend's bids, and a failed load does not stop the next pull. */
@RunWith(RobolectricTestRunner.class)
public class InvestListFragmentTest {

  @Before
  public void startBackend() throws Exception {
    // Started and stopped around each test, not once per class, because the first test stops the
    // server partway through and the next test needs it running again.
    BackendServer.start(18080);
  }

  @After
  public void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void aFailedLoadLeavesTheListReadyForTheNextPull() throws Exception {
    InvestListFragment list = showBids();
    waitUntil(() -> list.adapter.getCount() > 0);

    // With the server down, the next request fails.
    BackendServer.stop();
    // A sort not loaded before, so no cached page stands in for the failed request.
    list.getView().findViewById(R.id.invest_bid_rate).performClick();
    // Waits for the request to finish before reading loadFailed, which otherwise could still be
    // unset.
    waitUntil(() -> !list.loading);
    assertTrue(list.loadFailed);
    // The failed load empties the adapter rather than keeping the earlier rows.
    assertEquals(0, list.adapter.getCount());

    BackendServer.start(18080);
    // A fresh load after the failure must succeed, so the failure has left no state that blocks
    // it.
    list.tryLoadData();
    waitUntil(() -> !list.loadFailed && list.adapter.getCount() > 0);
  }

  @Test
  public void aPullUpAfterARefreshOfTwoPagesAsksForTheThirdPage() throws Exception {
    InvestListFragment list = showBids();
    // Eight rows are expected for the first page.
    waitUntil(() -> list.adapter.getCount() == 8);
    // setRefreshing is not public in PullToRefreshBase, so reflection is needed; the waits show
    // the test relies on false bringing a further page and true a refresh.
    Method pull = PullToRefreshBase.class.getDeclaredMethod("setRefreshing", boolean.class);
    pull.setAccessible(true);
    pull.invoke(list.listView, false);
    waitUntil(() -> !list.loading && list.adapter.getCount() > 8);
    int shown = list.adapter.getCount();
    // Refreshes after two pages have loaded; the following pull must continue with new bids rather
    // than repeat a page already shown.
    pull.invoke(list.listView, true);
    waitUntil(() -> !list.loading);
    pull.invoke(list.listView, false);
    waitUntil(() -> !list.loading);

    // A set of ids catches a repeated page, because any duplicate makes the set smaller than the
    // row count.
    Set<String> ids = new HashSet<>();
    for (BorrowInfo bid : list.adapter.getDatas()) {
      ids.add(bid.getID());
    }
    assertEquals(shown, ids.size());
    assertEquals(shown, list.adapter.getCount());
  }

  /** The list of type "0" bids, shown as its tab shows it. */
  static InvestListFragment showBids() throws Exception {
    // The type argument chooses which bids the list loads; "0" is the one both tests use.
    InvestListFragment list = new InvestListFragment();
    Bundle args = new Bundle();
    args.putString("type", "0");
    list.setArguments(args);
    show(list);
    return list;
  }
}
