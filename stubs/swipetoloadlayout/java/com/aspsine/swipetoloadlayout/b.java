/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry here serves.
 * Only the members the app calls, under the names it calls them (a shrunk release build's names).
 * b = the load-more listener: a() is called when the user pulls up past the footer and lets go.
 */
package com.aspsine.swipetoloadlayout;

public interface b {
    void a();
}
