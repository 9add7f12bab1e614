/*
 * Immutable pair read by RightMenuPopup when it builds rows; icon is the drawable resource id
 * passed to setImageResource.
 */
package com.p2p.jojojr.rightmenu;

/**
 * One row of the top-right menu: an icon and its text.
 */
public class RightMenuItem {
    private int icon;
    private String text;

    public RightMenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
