/*
 * Angle and hit-test helpers for gesture points in screen coordinates, where y grows downward.
 */
package com.p2p.jojojr.gesturespassword.geometry;

import com.p2p.jojojr.gesturespassword.widget.GesturePoint;

/**
 * Helper class for performing geometric calculations, esp. related to {@link GesturePoint}s.
 */
public class GestureGeometry {


  /**
   * Arc tangent of a over b in degrees. Callers pass absolute lengths, so the result stays between
   * 0 and 90.
   */
  public static float angleOf(float a, float b) {
    return (float) GeometryUtils.angleDegrees(a, b);
  }

  /**
   * Gives the direction from first to second in degrees, from 0 up to 360, turning clockwise on
   * screen: 0 right, 90 down, 180 left, 270 up. Equal points give 0. For example, from (0,0) to
   * (1,1) gives 45, to (1,-1) gives 315, to (-1,1) gives 135 and to (-1,-1) gives 225.
   */
  public static float angleBetween(GesturePoint first, GesturePoint second) {
    float x0 = first.x;
    float y0 = first.y;
    float x1 = second.x;
    float y1 = second.y;

    float degrees = 0.0f;

    if (x1 == x0) { // same X
      if (y1 > y0) {
        degrees = 90.0f; // DOWN
      } else if (y1 < y0) {
        degrees = 270.0f; // UP
      }
    } else if (y1 == y0) { // same Y
      if (x1 > x0) {
        degrees = 0.0f; // RIGHT
      } else if (x1 < x0) {
        degrees = 180.0f; // LEFT
      }
    } else if (x1 > x0) { // to the right
      if (y1 > y0) {
        degrees = 0.0f + angleOf(Math.abs(y1 - y0), Math.abs(x1 - x0));
      } else if (y1 < y0) {
        degrees = 360.0f - angleOf(Math.abs(y1 - y0), Math.abs(x1 - x0));
      }
    } else if (x1 < x0) { // to the left
      if (y1 > y0) {
        degrees = 90.0f + angleOf(Math.abs(x1 - x0), Math.abs(y1 - y0));
      } else if (y1 < y0) {
        degrees = 270.0f - angleOf(Math.abs(x1 - x0), Math.abs(y1 - y0));
      }
    }

    return degrees;
  }

  /**
   * True when (x, y) lies closer than r to (cx, cy); a point exactly r away counts as outside.
   */
  public static boolean isWithinRadius(float x, float y, float r, float cx, float cy) {
    return Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) < r;
  }

}
