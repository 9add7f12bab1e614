package com.p2p.jojojr.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Lets time pass on the test device: main-looper tasks, replies from the backend, frames drawn. */
final class Device {

  private Device() {}

  static boolean waitFor(Activity shown, BooleanSupplier done, long ms) throws InterruptedException {
    for (long t = 0; t < ms; t += 16) {
      if (done.getAsBoolean()) {
        return true;
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      Thread.sleep(4);
      View decor = shown.getWindow().getDecorView();
      if (decor.getWidth() > 0 && decor.getHeight() > 0) {
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
      }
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
