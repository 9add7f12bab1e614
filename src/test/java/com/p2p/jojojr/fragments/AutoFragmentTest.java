/*
 * Checks that an audit fragment given a product's id, number and level fills its pager with one
 * page per photo the backend lists for that id, shows the number label, and hides the photo title
 * for a product without photos. The expected count comes from a direct GET of the same endpoint,
 * so the test follows what the backend seeds rather than a fixed number. The backend runs once for
 * the whole class on port 18080, the port the Screens requests use.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.fetch;
import static com.p2p.jojojr.fragments.Screens.show;
import static com.p2p.jojojr.fragments.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.AutoPhotoInfo;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.bean.v13.ListBean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A product's audit photos from the backend fill the pager; a product with none hides their title. */
@RunWith(RobolectricTestRunner.class)
public class AutoFragmentTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void auditPhotosFillThePager() throws Exception {
    // Counted before the fragment is shown, so the comparison uses the backend's own list for
    // b010.
    int served = JSON.parseObject(fetch("bid/BidPicSource?BidId=b010"),
        new TypeReference<ListBean<AutoPhotoInfo>>() {}).getData().getList().size();
    View audit = show(audit("b010", "DT20260003")).getView();
    ViewPager pager = audit.findViewById(R.id.auto_viewpage);
    // The adapter appears only after the reply is handled on the main looper, so the count cannot
    // be read straight after show.
    waitUntil(() -> pager.getAdapter() != null);
    assertEquals(served, pager.getAdapter().getCount());
    assertEquals("编号：DT20260003", ((TextView) audit.findViewById(R.id.auto_num)).getText().toString());

    View none = show(audit("b002", "TY20260001")).getView();
    // The test expects b002 to have no photos; waitUntil fails after ten seconds if the title
    // never becomes INVISIBLE.
    waitUntil(() -> none.findViewById(R.id.auto_photo_tv).getVisibility() == View.INVISIBLE);
  }

  /**
   * Builds the fragment with the three arguments its tab passes; the level is fixed at A because
   * neither case depends on it.
   */
  private static AutoFragment audit(String bidId, String bidNo) {
    AutoFragment fragment = new AutoFragment();
    Bundle args = new Bundle();
    args.putString("bo_id", bidId);
    args.putString("bo_no", bidNo);
    args.putString("bo_level", "A");
    fragment.setArguments(args);
    return fragment;
  }
}
