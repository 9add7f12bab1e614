/*
 * A horizontal row built in code. The title and icon are read once from the layout attributes, and
 * the right-hand text starts as an arrow until setString replaces it.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: icon and title on the left (android:drawableLeft and android:text in the
 * layout), an optional text on the right set by setString.
 */
public class SettingItemView extends LinearLayout {

    private TextView titleText;
    private TextView rightText;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // The indices 0 and 1 used below follow the order of this attribute array.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.drawableLeft});
        CharSequence title = a.getText(0);
        Drawable icon = a.getDrawable(1);
        // Recycling frees the typed array once both values have been copied out.
        a.recycle();

        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // 10 dp between the icon and the title, converted with the screen density.
        titleText.setCompoundDrawablePadding((int) (10 * getResources().getDisplayMetrics().density));
        // Weight 1 with width 0 lets the title take all the width the right-hand text leaves.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The default arrow stays until setString replaces it.
        rightText.setText(" >");
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the arrow entirely, so callers who still want an arrow must include it in the text.
     */
    public void setString(String text, int color) {
        rightText.setText(text);
        rightText.setTextColor(color);
    }
}
