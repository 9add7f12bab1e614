/*
 * Draws a WaveView into bitmaps before and after it is attached, with native graphics so the
 * pixels are real. It checks that the waves appear only once the view is shown and laid out.
 */
package com.vellavex.waveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaveViewTest {

  @Test
  public void drawsItsWavesOnceShownWithTheAppsStyleAttr() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The id R.attr.waveViewStyle resolves to an attribute entry of that exact name.
    assertEquals("waveViewStyle", activity.getResources().getResourceEntryName(R.attr.waveViewStyle));

    WaveView wave = new WaveView(activity, null);
    wave.setAboveColor(Color.BLUE);
    wave.setBlowColor(Color.BLUE);
    wave.setMiddleColor(Color.BLUE);
    wave.setWaveParams(2, 2, 2);
    wave.initPaints();
    // The view's own layout params give a height of 16, which draw() also uses as the bitmap
    // height, so y 15 is the bottom row.
    assertEquals(16, wave.getLayoutParams().height);
    assertEquals(40, wave.getAbovePaint().getAlpha());

    Bitmap before = draw(wave, 200);
    // When drawn while detached, the middle of the bottom row stays fully transparent.
    assertEquals(0, Color.alpha(before.getPixel(100, 15)));

    FrameLayout root = new FrameLayout(activity);
    root.addView(wave);
    activity.setContentView(root);
    // Idling 100 ms of main-looper time lets layout give the view a width and lets it draw.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

    Bitmap after = draw(wave, wave.getWidth());
    assertNotEquals(0, Color.alpha(after.getPixel(wave.getWidth() / 2, 15)));
    // The pixel is painted now and has no red, since all three colours are Color.BLUE.
    assertEquals(0, Color.red(after.getPixel(wave.getWidth() / 2, 15)));
  }

  private static Bitmap draw(WaveView wave, int width) {
    Bitmap bitmap = Bitmap.createBitmap(width, 16, Bitmap.Config.ARGB_8888);
    wave.draw(new Canvas(bitmap));
    return bitmap;
  }
}
