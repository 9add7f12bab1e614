/*
 * Static helpers the flow tests share for moving simulated time and driving screens. waitFor
 * advances the paused main looper in 16 ms steps and sleeps briefly in real time, so replies that
 * arrive on other threads can land between checks. logIn and draw build on waitFor and allowTaps
 * to run the login screen and the gesture grid the way a user would.
 */
package com.p2p.jojojr.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.user.LoginActivity;
import com.p2p.jojojr.gesturespassword.widget.GesturesLockView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Lets time pass on the test device: main-looper tasks, frames and replies from the backend. */
final class Device {

  private Device() {}

  /**
   * A tap through a ButterKnife binding blocks further taps until the main looper runs the task
   * that lifts the block; a test that ends before then leaves it on for the next test, since
   * Robolectric drops the queued task but not the static flag.
   */
  static void allowTaps() {
    ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
  }

  static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
    // The condition is checked before each 16 ms step, and once more after the loop. ms=200 gives
    // 13 steps (t = 0 to 192), so a never-true condition works as a fixed wait of 208 ms of looper
    // time.
    for (long t = 0; t < ms; t += 16) {
      if (done.getAsBoolean()) {
        return true;
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      // The 4 ms of real sleep gives other threads time to deliver, so a full wait costs about a
      // quarter of its looper time in wall time.
      Thread.sleep(4);
    }
    return done.getAsBoolean();
  }

  /** The activity the manifest gives an intent the app started. */
  static String target(Intent intent) {
    // An explicit intent names its class directly. Otherwise the package manager resolves it from
    // the manifest, and null means that no activity matches.
    if (intent.getComponent() != null) {
      return intent.getComponent().getClassName();
    }
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    return info == null ? null : info.activityInfo.name;
  }

  /** Logs in through the login screen; returns whether it closed (logged in). */
  static boolean logIn(String account, String password) throws InterruptedException {
    allowTaps();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    waitFor(() -> false, 200);
    ((EditText) login.findViewById(R.id.login_account)).setText(account);
    ((EditText) login.findViewById(R.id.login_passwd)).setText(password);
    login.findViewById(R.id.login_btn).performClick();
    boolean in = waitFor(login::isFinishing, 5000);
    // Drains every intent the login screen started, so a test's later getNextStartedActivity calls
    // see only the starts that test causes.
    while (shadowOf(login).getNextStartedActivity() != null) {
      // the gesture set-up the login opens is not followed here
    }
    // The login tap left the debounce on, so it is lifted again for the caller's next tap.
    allowTaps();
    return in;
  }

  /** Draws through the grid dots given (0..8, row by row). */
  static void draw(GesturesLockView view, int... dots) {
    // The grid is a square of three by three cells centred in the view. A 900x1200 view gives cell
    // 300, left 0 and top 150.
    float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
    float left = (view.getWidth() - cell * 3) / 2;
    float top = (view.getHeight() - cell * 3) / 2;
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < dots.length; i++) {
      // Each dot's centre comes from its column (dot % 3) and row (dot / 3): dot 5 in that view
      // lands at x 750, y 600.
      float x = left + cell * (dots[i] % 3) + cell / 2;
      float y = top + cell * (dots[i] / 3) + cell / 2;
      // The first dot presses and later dots move. The last dot is also lifted, and every event
      // carries the same timestamp.
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
      if (i == dots.length - 1) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
      }
    }
  }
}
