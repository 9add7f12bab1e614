/*
 * Shows the store tab with no backend, setting the user state on the app directly. While logged
 * out, the points area is hidden and a tile opens login. After a uid, token, mall URL and points
 * are set and the login event plus onResume are replayed, the points and level are shown and a
 * tile opens the mall page.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.idle;
import static com.p2p.jojojr.fragments.Screens.next;
import static com.p2p.jojojr.fragments.Screens.show;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.GetUserLevelPointBean;
import com.sysaro.base.JojoApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store tab's tiles open the points mall for a user and the login otherwise. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

  @Test
  public void tilesOpenTheMallOnceLoggedIn() {
    JojoApplication app = JojoApplication.getInstance();
    app.clearUserInfo();
    StoreFragment store = show(new StoreFragment());
    View root = store.getView();
    // Logged out, the points area is hidden entirely.
    assertEquals(View.GONE, root.findViewById(R.id.store_point_lay).getVisibility());
    root.findViewById(R.id.store_hongbao).performClick();
    assertEquals("jojo://user/login", next(store).getDataString());

    app.setUid("1");
    app.setToken("token");
    app.setMallUrl("http://127.0.0.1:18080/pages/mall.html");
    GetUserLevelPointBean points = new GetUserLevelPointBean();
    points.setAvailablePoints("120");
    points.setUserLevelName("VIP2");
    app.setUserLevelPoint(points);
    // The login event and onResume are called by hand, so the fragment rereads the app's user
    // state without a real login flow.
    store.onEventMainThread("login");
    store.onResume();
    assertEquals(View.VISIBLE, root.findViewById(R.id.store_point_lay).getVisibility());
    // Points are shown with the 分 suffix appended to the stored value.
    assertEquals("120分", ((TextView) root.findViewById(R.id.store_point)).getText().toString());
    assertEquals("VIP2", ((TextView) root.findViewById(R.id.store_vip)).getText().toString());

    // Drains work posted by the refresh before the tile is clicked.
    idle();
    root.findViewById(R.id.store_jiaxi).performClick();
    Intent mall = next(store);
    assertEquals("jojo://main/web", mall.getDataString());
    // The tile hands on the mall URL stored on the app, unchanged.
    assertEquals("http://127.0.0.1:18080/pages/mall.html", mall.getStringExtra("web_url"));
  }
}
