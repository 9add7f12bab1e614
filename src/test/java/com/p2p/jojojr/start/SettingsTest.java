/*
 * Checks three settings flows of the demo user against the backend server: a login password change
 * with a wrong old password, logging out, and the invite screen. Each test logs in first, builds
 * its activity and pauses briefly so the screen can load. It then reads toasts, started intents
 * and the application's session.
 */
package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.setting.SettingActivity;
import com.p2p.jojojr.activitys.user.ChangePasswdActivity;
import com.p2p.jojojr.activitys.user.InviteFriendsActivity;
import com.p2p.jojojr.activitys.user.LoginActivity;
import com.sysaro.base.JojoApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the login password (the server checks the old one), logging out from the settings, and
 * inviting a friend with the share link.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {

  @Test
  public void aWrongOldLoginPasswordIsRefusedByTheServer() throws Exception {
    assertTrue(Device.logIn("demo", "demo123"));
    ChangePasswdActivity change = Robolectric.buildActivity(ChangePasswdActivity.class,
        new Intent().putExtra("type", "login")).setup().get();
    // The condition never holds, so this is a 200 ms pause while the screen loads.
    Device.waitFor(() -> false, 200);
    ((EditText) change.findViewById(R.id.old_passwd)).setText("not-mine1");
    ((EditText) change.findViewById(R.id.new_passwd)).setText("newpass12");
    ((EditText) change.findViewById(R.id.confirm_passwd)).setText("newpass12");
    change.findViewById(R.id.confirm_btn).performClick();
    // The new and confirmed passwords match, so the screen's own checks pass and the refusal can
    // only come from the server's reply, shown as a toast.
    assertTrue(Device.waitFor(() -> "原登录密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
    // A refused change must leave the screen open for another try.
    assertFalse(change.isFinishing());
  }

  @Test
  public void logOutClearsTheSessionAndOpensLogin() throws Exception {
    assertTrue(Device.logIn("demo", "demo123"));
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    Device.waitFor(() -> false, 300);
    View logout = settings.findViewById(R.id.setting_logout);
    // The logout entry must be visible while a user is logged in.
    assertEquals(View.VISIBLE, logout.getVisibility());
    logout.performClick();
    Device.waitFor(() -> false, 100);
    // After logout the application must hold no user id, and settings must open login and finish.
    assertFalse(JojoApplication.getInstance().hasUserId());
    assertEquals(LoginActivity.class.getName(), Device.target(shadowOf(settings).getNextStartedActivity()));
    assertTrue(settings.isFinishing());
  }

  @Test
  public void theInviteLinkCarriesTheUserAndIsSharedAsAQrAndToQq() throws Exception {
    assertTrue(Device.logIn("demo", "demo123"));
    InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
    Device.waitFor(() -> false, 300);
    // The referrer line must name the logged-in user, and the QR image must have been drawn.
    assertEquals("邀请人: demo", ((TextView) invite.findViewById(R.id.referees)).getText().toString());
    assertNotNull(((ImageView) invite.findViewById(R.id.qrcode)).getDrawable());
    invite.findViewById(R.id.invite_friends).performClick();
    Device.waitFor(() -> false, 100);
    // The share dialog is the latest one shown; picking the friend target must end in the share
    // success toast within 2000 ms.
    ShadowDialog.getLatestDialog().findViewById(R.id.qq_friend).performClick();
    assertTrue(Device.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 2000));
  }
}
