package com.p2p.jojojr.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Lets time pass on the test device: main-looper tasks, frames and replies from the backend. */
final class Device {

  private Device() {}

  static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
    for (long t = 0; t < ms; t += 16) {
      if (done.getAsBoolean()) {
        return true;
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      Thread.sleep(4);
    }
    return done.getAsBoolean();
  }

  /** The activity the manifest gives an intent the app started. */
  static String target(Intent intent) {
    if (intent.getComponent() != null) {
      return intent.getComponent().getClassName();
    }
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    return info == null ? null : info.activityInfo.name;
  }
}
