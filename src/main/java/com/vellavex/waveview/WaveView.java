/*
 * Draws three stacked, translucent sine waves, each filling the area below its curve, and animates
 * them by shifting their phases on a loop of about 16 ms. Callers choose size levels with
 * setWaveParams and set the three colors, then call initPaints, because the colors reach the
 * paints only at that call. Geometry is taken from the view's width at the first layout or window
 * focus where the width is not zero. While the window is not GONE, a RefreshRunnable advances the
 * phases, rebuilds the paths and invalidates, and onDraw then fills the paths.
 */
package com.vellavex.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class WaveView extends View {

  private Path abovePath = new Path();
  private Path blowPath = new Path();
  private Path middlePath = new Path();
  private Paint abovePaint = new Paint();
  private Paint blowPaint = new Paint();
  private Paint middlePaint = new Paint();

  /**
   * Wavelength in pixels, the view width times widthRatio. A value of zero also means the geometry
   * has not been computed yet.
   */
  private float waveWidth;
  /**
   * Set to 2π/waveWidth, so each curve repeats once every waveWidth pixels.
   */
  private double omega;
  private final double twoPi = Math.PI * 2;
  private int left;
  private int right;
  private int bottom;
  private float endX;
  /**
   * Peak offset in pixels. setWaveParams makes the view 2*amplitude tall, which matches the
   * curves' range of 0 to 2*amplitude.
   */
  private int amplitude;


  private float phaseAbove = 0.0f;
  private float phaseMiddle;
  private float phaseBlow;
  private float speed;
  private float widthRatio;

  private final int amplitudeLarge = 16;
  private final int amplitudeMedium = 8;
  private final int amplitudeSmall = 5;

  private final float ratioLarge = 1.5f;
  private final float ratioMedium = 1.0f;
  private final float ratioSmall = 0.5f;

  private final float speedLarge = 0.13f;
  private final float speedMedium = 0.09f;
  private final float speedSmall = 0.05f;

  /**
   * Alpha values out of 255. initPaints applies them after the color, so they replace whatever
   * alpha the color carried.
   */
  public final int aboveAlpha = 40;
  public final int blowAlpha = 20;
  public final int middleAlpha = 30;

  private int aboveColor;
  private int blowColor;
  private int middleColor;

  /**
   * Horizontal spacing in pixels between path vertices; a smaller step gives smoother curves with
   * more vertices.
   */
  private final float STEP_SIZE = 20.0f;

   private RefreshRunnable refreshTask;

  public WaveView(Context context, AttributeSet attrs) {
    // Uses the theme attribute waveViewStyle as the default style.
    this(context, attrs, R.attr.waveViewStyle);
  }

  public WaveView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Draw order sets the stacking: the blow wave is drawn first, and the middle wave is drawn
    // last, on top.
    canvas.drawPath(blowPath, blowPaint);
    canvas.drawPath(abovePath, abovePaint);
      canvas.drawPath(middlePath, middlePaint);
  }

  public void setAboveColor(int color) {
    aboveColor = color;
  }

  public void setBlowColor(int color) {
    blowColor = color;
  }

  public void setMiddleColor(int color) {
    middleColor = color;
  }

  public Paint getAbovePaint() {
    return abovePaint;
  }

  public Paint getMiddlePaint() {
    return middlePaint;
  }

  public Paint getBlowPaint() {
    return blowPaint;
  }

  public void setWaveParams(int waveLength, int waveHeight, int waveHz) {
    // Levels 1 to 3 map from large to small, and any other level gives 0. For example, waveHeight
    // 2 gives amplitude 8 and a view 16 pixels tall.
    widthRatio = getRatioForLevel(waveLength);
    amplitude = getAmplitudeForLevel(waveHeight);
    speed = getSpeedForLevel(waveHz);
    // Offsets the layers' start phases in radians, e.g. amplitude 8 gives 2.4 and 4.0 against 0
    // for the above wave.
    phaseBlow = amplitude * 0.3f;
    phaseMiddle = amplitude * 0.5f;
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, amplitude * 2));

  }

    public void initPaints(){
        // setAlpha follows setColor, so the fixed alpha overrides the alpha in the color.
        abovePaint.setColor(aboveColor);
        abovePaint.setAlpha(aboveAlpha);
        abovePaint.setStyle(Paint.Style.FILL);
        abovePaint.setAntiAlias(true);

        blowPaint.setColor(blowColor);
        blowPaint.setAlpha(blowAlpha);
        blowPaint.setStyle(Paint.Style.FILL);
        blowPaint.setAntiAlias(true);

        middlePaint.setColor(middleColor);
        middlePaint.setAlpha(middleAlpha);
        middlePaint.setStyle(Paint.Style.FILL);
        middlePaint.setAntiAlias(true);
    }

  private float getRatioForLevel(int level) {
    float ratio = 0.0f;
    switch (level) {
      case 1:
        ratio = ratioLarge;
        break;
      case 2:
        ratio = ratioMedium;
        break;
      case 3:
        ratio = ratioSmall;
        break;
    }
    return ratio;
  }

  private int getAmplitudeForLevel(int level) {
    int amplitude = 0;
    switch (level) {
      case 1:
        amplitude = amplitudeLarge;
        break;
      case 2:
        amplitude = amplitudeMedium;
        break;
      case 3:
        amplitude = amplitudeSmall;
        break;
    }
    return amplitude;
  }

  private float getSpeedForLevel(int level) {
    float speed = 0.0f;
    switch (level) {
      case 1:
        speed = speedLarge;
        break;
      case 2:
        speed = speedMedium;
        break;
      case 3:
        speed = speedSmall;
        break;
    }
    return speed;
  }

  private void buildPaths() {
    abovePath.reset();
    blowPath.reset();
    middlePath.reset();
    advancePhases();
    // Each path starts at bottom-left, follows the sine, then ends at bottom-right, so the fill
    // covers everything under the curve.
    abovePath.moveTo(left, bottom);
    // endX reaches one step past the right edge, so the last vertex falls beyond the visible
    // width.
    for (float x = 0; x <= endX; x += STEP_SIZE) {
      // For amplitude 8, phase 0 and x = waveWidth/4, the sine is 1 and y is 16, the lowest point
      // on screen.
      final float y = (float) (amplitude * Math.sin(omega * x + phaseAbove) + amplitude);
      abovePath.lineTo(x, y);
    }
    abovePath.lineTo(right, bottom);

    blowPath.moveTo(left, bottom);
    for (float x = 0; x <= endX; x += STEP_SIZE) {
      final float y = (float) (amplitude * Math.sin(omega * x + phaseBlow) + amplitude);
      blowPath.lineTo(x, y);
    }
    blowPath.lineTo(right, bottom);

    middlePath.moveTo(left, bottom);
    for (float x = 0; x <= endX; x += STEP_SIZE) {
      final float y = (float) (amplitude * Math.sin(omega * x + phaseMiddle) + amplitude);
      middlePath.lineTo(x, y);
    }
    middlePath.lineTo(right, bottom);
  }


  @Override
  protected void onWindowVisibilityChanged(final int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (View.GONE == visibility) {
        removeCallbacks(refreshTask);
    } else {
        // Removes any pending task before posting a new one, so repeated visibility changes still
        // leave a single loop running.
        removeCallbacks(refreshTask);
        refreshTask = new RefreshRunnable();
        post(refreshTask);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    // Geometry is computed once; after waveWidth is set, later focus and layout events skip this
    // step.
    if (hasWindowFocus && waveWidth == 0) {
      initGeometry();
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (waveWidth == 0) {
      initGeometry();
    }
  }

  private void initGeometry() {
	  // A zero width means the view is not laid out yet. waveWidth stays 0, so the next layout or
	  // focus event tries again.
	  if(getWidth() == 0)
		  return;
    this.waveWidth = getWidth() * widthRatio;
    left = getLeft();
    right = getRight();
    // Starts two pixels below the bottom edge.
    bottom = getBottom() + 2;
    endX = right + STEP_SIZE;
    omega = twoPi / waveWidth;
  }

  private void advancePhases() {
    if (phaseBlow > Float.MAX_VALUE) {
      phaseBlow = 0;
    } else {
      // Each call moves all three layers by the same speed, e.g. 0.09 radians per frame at level
      // 2.
      phaseBlow += speed;
    }

    if (phaseAbove > Float.MAX_VALUE) {
      phaseAbove = 0;
    } else {
      phaseAbove += speed;
    }

    if (phaseMiddle > Float.MAX_VALUE) {
      phaseMiddle = 0;
    } else {
      phaseMiddle += speed;
    }
  }

  private class RefreshRunnable implements Runnable {
    @Override public void run() {
      synchronized (WaveView.this) {
      final long start = System.currentTimeMillis();
        buildPaths();
        invalidate();
        final long duration = System.currentTimeMillis() - start;
        // Aims for a 16 ms frame: work that takes 5 ms waits 11 ms, and a frame over budget is
        // reposted with no delay.
        final long sleepAmount = 16 - duration;
        postDelayed(this, sleepAmount < 0 ? 0 : sleepAmount);
      }
    }
  }
}
