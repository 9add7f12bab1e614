package com.p2p.jojojr.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import cn.sharesdk.framework.ShareSDK;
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
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gesture lock (set it, then unlock with it), a new bound phone after the SMS identity check,
 * and a third-party sign-in with no bound account.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureAndThirdPartyTest {

  @BeforeClass
  public static void startBackend() {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Before
  public void allowTaps() {
    Device.allowTaps();
  }

  /** Draws through the grid dots given (0..8, row by row). */
  private static void draw(GesturesLockView view, int... dots) {
    float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
    float left = (view.getWidth() - cell * 3) / 2;
    float top = (view.getHeight() - cell * 3) / 2;
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < dots.length; i++) {
      float x = left + cell * (dots[i] % 3) + cell / 2;
      float y = top + cell * (dots[i] / 3) + cell / 2;
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
      if (i == dots.length - 1) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
      }
    }
  }

  private static void logIn() throws Exception {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    Device.waitFor(() -> false, 200);
    ((EditText) login.findViewById(R.id.login_account)).setText("demo");
    ((EditText) login.findViewById(R.id.login_passwd)).setText("demo123");
    login.findViewById(R.id.login_btn).performClick();
    assertTrue(Device.waitFor(login::isFinishing, 5000));
    while (shadowOf(login).getNextStartedActivity() != null) {
      // the gesture set-up the login opens is not followed here
    }
  }

  @Test
  public void aGestureSetTwiceUnlocksTheAppAndAWrongOneCountsDown() throws Exception {
    logIn();
    Intent add = new Intent().putExtra("type", "add");
    SetGesturesPassWordActivity set = Robolectric.buildActivity(SetGesturesPassWordActivity.class, add).setup().visible().get();
    Device.waitFor(() -> false, 300);
    GesturesLockView setView = set.findViewById(R.id.gestture_lock_view);
    draw(setView, 0, 1, 2, 5, 8);
    draw(setView, 0, 1, 2, 5, 8);
    assertTrue(Device.waitFor(set::isFinishing, 5000));
    assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    assertEquals("0,1,2,5,8,", JojoApplication.getInstance().getGesturePassword());

    Intent service = new Intent().putExtra("gestures", "service");
    LoginGesturesLockActivity lock = Robolectric.buildActivity(LoginGesturesLockActivity.class, service).setup().visible().get();
    Device.waitFor(() -> false, 300);
    GesturesLockView lockView = lock.findViewById(R.id.login_gestures_password);
    draw(lockView, 0, 3, 6, 7);
    assertEquals(4, lockView.getErrorTimes());
    assertFalse(lock.isFinishing());
    draw(lockView, 0, 1, 2, 5, 8);
    assertTrue(lock.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
  }

  @Test
  public void theSmsCheckGivesATicketThatBindsANewPhone() throws Exception {
    logIn();
    VerifyInfoActivity verify = Robolectric.buildActivity(VerifyInfoActivity.class).setup().get();
    Device.waitFor(() -> false, 300);
    View code = verify.findViewById(R.id.getmsmcode);
    code.findViewById(R.id.vc_btn).performClick();
    assertTrue(Device.waitFor(() -> BackendServer.lastSmsCode("13800000000") != null, 5000));
    ((EditText) code.findViewById(R.id.vc_input)).setText(BackendServer.lastSmsCode("13800000000"));
    verify.findViewById(R.id.reset_phone).performClick();
    Intent[] next = new Intent[1];
    assertTrue(Device.waitFor(() -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null, 5000));
    assertEquals(NewPhoneActivity.class.getName(), Device.target(next[0]));

    NewPhoneActivity bind = Robolectric.buildActivity(NewPhoneActivity.class, next[0]).setup().get();
    Device.waitFor(() -> false, 300);
    String phone = "13600000006";
    ((EditText) bind.findViewById(R.id.new_phone)).setText(phone);
    View newCode = bind.findViewById(R.id.getmsmcode);
    newCode.findViewById(R.id.vc_btn).performClick();
    assertTrue(Device.waitFor(() -> BackendServer.lastSmsCode(phone) != null, 5000));
    ((EditText) newCode.findViewById(R.id.vc_input)).setText(BackendServer.lastSmsCode(phone));
    bind.findViewById(R.id.bind_phone_btn).performClick();
    assertTrue(Device.waitFor(bind::isFinishing, 5000));
    assertEquals(phone, JojoApplication.getInstance().getUserPhoneNum());
  }

  @Test
  public void aQqUserWithNoAccountIsSentToBindAPhone() throws Exception {
    ShareSDK.setUserId("qq-open-id-1");
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    Device.waitFor(() -> false, 200);
    login.findViewById(R.id.qq_login).performClick();
    Intent[] next = new Intent[1];
    assertTrue(Device.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 5000));
    assertEquals(ThirdNotBundActivity.class.getName(), Device.target(next[0]));
    assertEquals("1", next[0].getStringExtra("channel"));
    assertEquals("qq-open-id-1", next[0].getStringExtra("channelContent"));
  }
}
