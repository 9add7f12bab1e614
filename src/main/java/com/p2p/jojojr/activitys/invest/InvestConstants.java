/*
 * Shared string status codes and integer flag values, usable by any class that implements or
 * references this interface.
 */
package com.p2p.jojojr.activitys.invest;

public interface InvestConstants {
    String STATUS_ZERO = "0";
    String STATUS_MINUS_ONE = "-1";
    String STATUS_ONE = "1";
    String STATUS_THREE = "3";
    String STATUS_SIX = "6";

    int FLAG_ONE = 1;
    int FLAG_TWO = 2;
    int FLAG_THREE = 3;
    int FLAG_FOUR = 4;

    int FLAG_SIX = 6;
}
