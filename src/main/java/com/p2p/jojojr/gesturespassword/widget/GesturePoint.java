/*
 * Plain mutable holder with no equals override, so list lookups in the grid compare instances by
 * identity.
 */
package com.p2p.jojojr.gesturespassword.widget;

/**
 * One dot of the 3x3 gesture grid: its centre in view coordinates and its index 0..8.
 */
public class GesturePoint {
    public float x;
    public float y;
    public int index;

    public GesturePoint(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }
}
