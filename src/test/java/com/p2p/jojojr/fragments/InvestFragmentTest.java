/*
 * Hosts the invest tab against the backend and checks that its pager holds four lists, starting on
 * the first. It then fires the tab's sub-tab event through AnalyticsUtils and expects the pager to
 * move to index 2 and the matching radio button to be checked.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.idle;
import static com.p2p.jojojr.fragments.Screens.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import com.p2p.jojojr.R;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.stub.backend.BackendServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invest tab's four lists, one of which a sub-tab event on the bus brings up. */
@RunWith(RobolectricTestRunner.class)
public class InvestFragmentTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void aSubTabEventPicksItsList() {
    InvestFragment invest = show(new InvestFragment());
    ViewPager pager = invest.getView().findViewById(R.id.pager_c);
    // Four pages are expected, one per list in the tab.
    assertEquals(4, pager.getAdapter().getCount());
    assertEquals(0, pager.getCurrentItem());

    // The event is delivered on the main looper, so idle must run before the pager position is
    // checked.
    AnalyticsUtils.onEvent(InvestFragment.EVENT_DINGTOU);
    idle();
    assertEquals(2, pager.getCurrentItem());
    assertTrue(((RadioButton) invest.getView().findViewById(R.id.dingtou)).isChecked());
  }
}
