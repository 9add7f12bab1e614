/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry here serves.
 * c = the refresh listener: b() is called when the user pulls down past the header and lets go.
 */
package com.aspsine.swipetoloadlayout;

public interface c {
    void b();
}
