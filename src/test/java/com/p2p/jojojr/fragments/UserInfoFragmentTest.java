package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.idle;
import static com.p2p.jojojr.fragments.Screens.next;
import static com.p2p.jojojr.fragments.Screens.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.p2p.jojojr.R;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** F14: the user centre's balances when logged out and the checks before recharging. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void rechargeNeedsLoginRealNameAndACard() {
    JojoApplication app = JojoApplication.getInstance();
    app.clearUserInfo();
    UserInfoFragment user = show(new UserInfoFragment());
    View root = user.getView();
    String zero = user.getString(R.string.zeroYuan);
    assertEquals(zero, ((TextView) root.findViewById(R.id.ri_remain_balance)).getText().toString());
    root.findViewById(R.id.ri_recharge_btn).performClick();
    assertEquals("jojo://user/login", next(user).getDataString());

    app.setUid("1");
    app.setToken("token");
    app.setAuthToken(false);
    idle();
    root.findViewById(R.id.ri_recharge_btn).performClick();
    assertNull(next(user));
    Dialog realName = ShadowDialog.getLatestDialog();

    app.setAuthToken(true);
    app.setBindCard(false);
    idle();
    root.findViewById(R.id.ri_recharge_btn).performClick();
    assertNull(next(user));
    assertNotSame(realName, ShadowDialog.getLatestDialog());

    app.setBindCard(true);
    idle();
    root.findViewById(R.id.ri_recharge_btn).performClick();
    assertEquals("jojo://pay/recharge", next(user).getDataString());
  }
}
