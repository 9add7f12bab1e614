/*
 * Checks the user centre against the backend and the rules guarding recharge. Signed in, the
 * balance and the unused-coupon count shown must match what the backend returns. Signed out, the
 * balance reads as zero and recharge opens login. With a login but no real-name auth, a dialog
 * shows instead of a screen. With auth but no bound card, a different dialog shows, and only with
 * both does recharge open.
 */
package com.p2p.jojojr.fragments;

import static com.p2p.jojojr.fragments.Screens.fetch;
import static com.p2p.jojojr.fragments.Screens.idle;
import static com.p2p.jojojr.fragments.Screens.next;
import static com.p2p.jojojr.fragments.Screens.show;
import static com.p2p.jojojr.fragments.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.GetNotUsedCouponNumberBean;
import com.p2p.jojojr.bean.v13.UserAccountInfoBean;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.utils.NumberUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user centre's balance and coupons from the backend, and the checks before recharging. */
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
  public void aSignedInUserSeesTheBackendsBalanceAndCoupons() throws Exception {
    Screens.signIn();
    double balance = JSON.parseObject(fetch("Capital/GetUserAccountInfo"),
        new TypeReference<Bean<UserAccountInfoBean>>() {}).getData().getAvailableBalance();
    // Counts unused coupons (useStatus=1) through totalRow rather than the list size, so the count
    // holds even when there are more coupons than pRow.
    int coupons = JSON.parseObject(fetch("UserManage/GetCouponList?pNo=1&pRow=100&couponType=&useStatus=1"),
        new TypeReference<Bean<GetNotUsedCouponNumberBean>>() {}).getData().getTotalRow();
    View root = show(new UserInfoFragment()).getView();

    TextView shown = root.findViewById(R.id.ri_remain_balance);
    // The expected text is built with the same NumberUtils.format call and two decimals, so
    // formatting differences cannot fail the check.
    waitUntil(() -> shown.getText().toString().equals(NumberUtils.format(balance, 2)));
    TextView couponCount = root.findViewById(R.id.si_sub_reward);
    // The count is shown with the 张 suffix.
    waitUntil(() -> couponCount.getText().toString().equals(coupons + "张"));
  }

  @Test
  public void rechargeNeedsLoginRealNameAndACard() {
    JojoApplication app = JojoApplication.getInstance();
    app.clearUserInfo();
    UserInfoFragment user = show(new UserInfoFragment());
    View root = user.getView();
    // Signed out, the balance shows the zeroYuan string rather than a number.
    String zero = user.getString(R.string.zeroYuan);
    assertEquals(zero, ((TextView) root.findViewById(R.id.ri_remain_balance)).getText().toString());
    root.findViewById(R.id.ri_recharge_btn).performClick();
    assertEquals("jojo://user/login", next(user).getDataString());

    app.setUid("1");
    app.setToken("token");
    app.setAuthToken(false);
    // Drained before each click so work left over from the previous step does not mix into this
    // check.
    idle();
    root.findViewById(R.id.ri_recharge_btn).performClick();
    // Without real-name auth, recharge opens no screen; the dialog it shows instead is kept to
    // compare with the next step.
    assertNull(next(user));
    Dialog realName = ShadowDialog.getLatestDialog();

    app.setAuthToken(true);
    app.setBindCard(false);
    idle();
    root.findViewById(R.id.ri_recharge_btn).performClick();
    assertNull(next(user));
    // A new dialog means the card check, not the real-name check, stopped this attempt.
    assertNotSame(realName, ShadowDialog.getLatestDialog());

    app.setBindCard(true);
    idle();
    root.findViewById(R.id.ri_recharge_btn).performClick();
    // With login, auth and a bound card all set, recharge finally opens its screen.
    assertEquals("jojo://pay/recharge", next(user).getDataString());
  }
}
