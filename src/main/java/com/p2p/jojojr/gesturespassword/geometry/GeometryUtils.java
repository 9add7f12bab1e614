package com.p2p.jojojr.gesturespassword.geometry;

/**
 * Assortment of utility methods used by
 * {@link com.p2p.jojojr.gesturespassword.geometry.GestureGeometry} class.
 */
public class GeometryUtils {

  /**
   * Compute the shortest distance between two coordinate points.
   */
  public static double distance(double x0, double y0, double x1, double y1) {
    // The abs calls do not change the result, because each difference is squared. Example: (0,0)
    // to (3,4) gives 5.
    return Math.sqrt(Math.abs(x0 - x1) * Math.abs(x0 - x1) + Math.abs(y0 - y1) * Math.abs(y0 - y1));
  }

  /**
   * Computes, in degrees, the angle whose opposite side is {@code side1} and adjacent side is {@code side2}.
   */
  public static double angleDegrees(double side1, double side2) {
    // atan2 keeps the sign of side1, so negative inputs give negative angles. Example: (1, 1)
    // gives 45.
    return Math.toDegrees(Math.atan2(side1, side2));
  }
}
