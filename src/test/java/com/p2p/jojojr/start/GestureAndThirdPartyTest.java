/*
 * Drives the gesture lock and the phone and third-party account screens, after a real login
 * through Device.logIn. The gesture tests draw on GesturesLockView with Device.draw and read the
 * stored pattern and the error count. The absence test reports the process as cached, moves the
 * device clock on while the settings screen is stopped, and then runs the GesturesService that the
 * return starts, which opens the lock screen. The phone test passes the intent started by the SMS
 * check into the new-phone screen. The third-party test signs in with no linked account and
 * expects the bind-phone screen.
 */
package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.setting.VerifyInfoActivity;
import com.p2p.jojojr.activitys.user.LoginActivity;
import com.p2p.jojojr.activitys.user.NewPhoneActivity;
import com.p2p.jojojr.activitys.user.ThirdNotBundActivity;
import com.p2p.jojojr.gesturespassword.activity.LoginGesturesLockActivity;
import com.p2p.jojojr.gesturespassword.activity.SetGesturesPassWordActivity;
import com.p2p.jojojr.gesturespassword.widget.GesturesLockView;
import com.p2p.stub.backend.BackendServer;
import com.sysaro.base.JojoApplication;
import android.app.ActivityManager;
import android.content.Context;
import com.p2p.jojojr.activitys.setting.SettingActivity;
import com.p2p.jojojr.service.GesturesService;
import com.sysaro.base.dialog.CommonDialog;
import java.time.Duration;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The gesture lock (set it, then unlock with it; shown again after a long absence, five wrong
 * draws log out), a new bound phone after the SMS identity check,
 * and a third-party sign-in with no bound account.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureAndThirdPartyTest extends BackendTest {

  @Test
  public void aGestureSetTwiceUnlocksTheAppAndAWrongOneCountsDown() throws Exception {
    assertTrue(Device.logIn("demo", "demo123"));
    Intent add = new Intent().putExtra("type", "add");
    // visible() attaches the window so the views get a size. Device.draw places its points from
    // the view's width and height, which would otherwise be zero.
    SetGesturesPassWordActivity set = Robolectric.buildActivity(SetGesturesPassWordActivity.class, add).setup().visible().get();
    Device.waitFor(() -> false, 300);
    GesturesLockView setView = set.findViewById(R.id.gestture_lock_view);
    // The same pattern is drawn twice, once to set it and once to confirm it, before the screen
    // finishes with RESULT_OK.
    Device.draw(setView, 0, 1, 2, 5, 8);
    Device.draw(setView, 0, 1, 2, 5, 8);
    assertTrue(Device.waitFor(set::isFinishing, 5000));
    assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    // The pattern is stored as its dot indices, each followed by a comma.
    assertEquals("0,1,2,5,8,", JojoApplication.getInstance().getGesturePassword());

    Intent service = new Intent().putExtra("gestures", "service");
    LoginGesturesLockActivity lock = Robolectric.buildActivity(LoginGesturesLockActivity.class, service).setup().visible().get();
    Device.waitFor(() -> false, 300);
    GesturesLockView lockView = lock.findViewById(R.id.login_gestures_password);
    Device.draw(lockView, 0, 3, 6, 7);
    // One wrong draw lowers the count from five to four, and the screen stays open.
    assertEquals(4, lockView.getErrorTimes());
    assertFalse(lock.isFinishing());
    Device.draw(lockView, 0, 1, 2, 5, 8);
    // Unlocking finishes the screen within the draw call itself, so no wait is needed.
    assertTrue(lock.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
  }

  /** BaseActivity instrumented, so the time it reads is the device clock the test moves on. */
  @Test
  @Config(instrumentedPackages = "com.sysaro.base.ui")
  public void aLongAbsenceLocksTheAppAndFiveWrongDrawsLogTheUserOut() throws Exception {
    assertTrue(Device.logIn("demo", "demo123"));
    // The pattern is set directly instead of drawn, since only unlocking is under test here.
    JojoApplication.getInstance().setGesturePassword("0,1,2,5,8,");
    ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
    ActivityManager am = (ActivityManager) settings.get().getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(settings.get().getPackageName(), 1, null);
    // Marks the app's process as cached, so when the settings screen stops, the app counts as
    // having gone to the background.
    away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    shadowOf(am).setProcesses(List.of(away));
    settings.pause().stop();
    // Two minutes on the device clock pass between stop and restart. The instrumented BaseActivity
    // reads this clock, so the gap counts as a long absence.
    ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
    settings.restart().resume();
    // The resume only records the service start. The test runs GesturesService by hand, and the
    // service's start command opens the lock screen.
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    Robolectric.buildService(GesturesService.class, started).create().startCommand(0, 1);
    Intent lockIntent = shadowOf(settings.get()).getNextStartedActivity();
    assertEquals(LoginGesturesLockActivity.class.getName(), Device.target(lockIntent));

    LoginGesturesLockActivity lock = Robolectric.buildActivity(LoginGesturesLockActivity.class, lockIntent).setup().visible().get();
    Device.waitFor(() -> false, 300);
    // Five wrong draws use up every try and bring up a CommonDialog. Its left button leads to
    // logout, which clears the user id and opens the login screen.
    for (int i = 0; i < 5; i++) {
      Device.draw(lock.findViewById(R.id.login_gestures_password), 0, 3, 6, 7);
    }
    ((CommonDialog) ShadowDialog.getLatestDialog()).getLeftButton().performClick();
    assertTrue(Device.waitFor(() -> !JojoApplication.getInstance().hasUserId(), 5000));
    assertEquals(LoginActivity.class.getName(), Device.target(shadowOf(lock).getNextStartedActivity()));
    assertTrue(lock.isFinishing());
  }

  @Test
  public void theSmsCheckGivesATicketThatBindsANewPhone() throws Exception {
    assertTrue(Device.logIn("demo", "demo123"));
    // The number the code goes to, 13800000000, is the one lastSmsCode is asked about below.
    VerifyInfoActivity verify = Robolectric.buildActivity(VerifyInfoActivity.class).setup().get();
    Device.waitFor(() -> false, 300);
    View code = verify.findViewById(R.id.getmsmcode);
    code.findViewById(R.id.vc_btn).performClick();
    // A disabled button means the countdown started after the send, so by then the backend holds a
    // code to read.
    assertTrue(Device.waitFor(() -> !code.findViewById(R.id.vc_btn).isEnabled(), 5000));
    ((EditText) code.findViewById(R.id.vc_input)).setText(BackendServer.lastSmsCode("13800000000"));
    verify.findViewById(R.id.reset_phone).performClick();
    Intent[] next = new Intent[1];
    // The correct code leads to NewPhoneActivity. Its intent is passed on unchanged, so the bind
    // step gets whatever the check handed it.
    assertTrue(Device.waitFor(() -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null, 5000));
    assertEquals(NewPhoneActivity.class.getName(), Device.target(next[0]));

    NewPhoneActivity bind = Robolectric.buildActivity(NewPhoneActivity.class, next[0]).setup().get();
    Device.waitFor(() -> false, 300);
    String phone = "13600000006";
    ((EditText) bind.findViewById(R.id.new_phone)).setText(phone);
    View newCode = bind.findViewById(R.id.getmsmcode);
    newCode.findViewById(R.id.vc_btn).performClick();
    // The code is sent to the new number typed above, so lastSmsCode is read for that number.
    assertTrue(Device.waitFor(() -> !newCode.findViewById(R.id.vc_btn).isEnabled(), 5000));
    ((EditText) newCode.findViewById(R.id.vc_input)).setText(BackendServer.lastSmsCode(phone));
    bind.findViewById(R.id.bind_phone_btn).performClick();
    assertTrue(Device.waitFor(bind::isFinishing, 5000));
    // After binding, the application holds the new number as the user's phone.
    assertEquals(phone, JojoApplication.getInstance().getUserPhoneNum());
  }

  @Test
  public void aQqUserWithNoAccountIsSentToBindAPhone() throws Exception {
    // Removes any stored authorisation, so the tap runs a fresh sign-in that reports the user id
    // set on the next line.
    ShareSDK.getPlatform(QQ.NAME).removeAccount(true);
    ShareSDK.setUserId("qq-open-id-1");
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    Device.waitFor(() -> false, 200);
    login.findViewById(R.id.qq_login).performClick();
    Intent[] next = new Intent[1];
    assertTrue(Device.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 5000));
    assertEquals(ThirdNotBundActivity.class.getName(), Device.target(next[0]));
    // The bind screen receives the channel "1" and the open id as extras.
    assertEquals("1", next[0].getStringExtra("channel"));
    assertEquals("qq-open-id-1", next[0].getStringExtra("channelContent"));
  }
}
