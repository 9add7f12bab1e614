/*
 * Builds the keypad UI in code, without layout resources. createKeyboardLayout returns a black
 * panel with a title bar, holding the input field and a confirm button, above a four-column grid.
 * It tags the field, button and grid so a caller can find them with findViewWithTag. The key
 * builders all go through createKeyView, which sizes each key from the screen width and gives it
 * pressed and normal backgrounds through createStateDrawable.
 */
package com.talvatia.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class KeyBoardViewFactory {

    /**
     * Rounds to the nearest pixel: 45 dp at density 1.5 gives 67.5 + 0.5 = 68.0, so 68 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    public static StateListDrawable createStateDrawable(Drawable normalDrawable, Drawable pressedDrawble) {
        StateListDrawable mystate = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry; the empty state set matches everything, so placed first it would hide the pressed
        // look.
        mystate.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawble);
        mystate.addState(new int[]{}, normalDrawable);
        return mystate;
    }


    public static View createKeyboardLayout(Context context) {
        RelativeLayout keyboard = new RelativeLayout(context);
        keyboard.setBackgroundColor(Color.parseColor("#000000"));
        ViewGroup.LayoutParams keyboardLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyboard.setLayoutParams(keyboardLayoutParams);

        RelativeLayout titleBarLayout = new RelativeLayout(context);
        // Ids 1 and 2 exist for the RelativeLayout rules below: the field sits LEFT_OF the confirm
        // button and the grid BELOW the title bar.
        titleBarLayout.setId(1);
        RelativeLayout.LayoutParams titleBarLayoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 45));
        titleBarLayoutParams.setMargins(dpToPx(context, 2), dpToPx(context, 5), dpToPx(context, 2), 0);
        titleBarLayout.setBackgroundColor(Color.parseColor("#000000"));
        titleBarLayout.setLayoutParams(titleBarLayoutParams);

        Button confirmButton = new Button(context);
        confirmButton.setId(2);
        confirmButton.setTag("confirm");
        RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(dpToPx(context, 80), RelativeLayout.LayoutParams.MATCH_PARENT);
        confirmButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        confirmButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.parseColor("#ffffff"));

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Color.parseColor("#8f8f8f"));
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.parseColor("#444444"));
        confirmButton.setBackground(createStateDrawable(normalDrawable, pressedDrawable));
        titleBarLayout.addView(confirmButton, confirmButtonParams);


        // The field takes the width left of the 80 dp confirm button, less a 5 dp gap, and the
        // full 45 dp height of the title bar.
        EditText editText = new EditText(context);
        editText.setTag("showEdit");
        editText.setSingleLine(true);
        editText.setPadding(dpToPx(context, 3), 0, 0, 0);
        editText.setBackgroundColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        editTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        editTextParams.addRule(RelativeLayout.LEFT_OF, confirmButton.getId());
        editTextParams.rightMargin = dpToPx(context, 5);
        titleBarLayout.addView(editText, editTextParams);

        GridView grid = new GridView(context);
        grid.setTag("grid");
        // Four columns match the column count that createKeyView assumes when it computes the key
        // height.
        grid.setNumColumns(4);
        // A transparent selector hides the grid's default item highlight.
        grid.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
        grid.setHorizontalSpacing(dpToPx(context, 2));
        grid.setVerticalSpacing(dpToPx(context, 2));
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gridParams.addRule(RelativeLayout.BELOW, titleBarLayout.getId());
        gridParams.setMargins(0, dpToPx(context, 5), 0, 0);
        // The title bar keeps the layout params set on it earlier; the grid is added with its own
        // params.
        keyboard.addView(titleBarLayout);
        keyboard.addView(grid, gridParams);
        return keyboard;
    }


    public static View createKeyView(Context context, String keyboardColor, String text, int textSize) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Key height is three fifths of a column width (four columns, three gaps)
        int keyH = (displayMetrics.widthPixels - dpToPx(context, 2) * 3) / 4 * 3 / 5;

        RelativeLayout keyLayout = new RelativeLayout(context);
        keyLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Example: a 1080 px wide screen at density 3 gives (1080 - 6 * 3) / 4 = 265 with integer
        // division, then 265 * 3 / 5 = 159 px as the key height.
        keyLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, keyH));

        Button key = new Button(context);
        key.setText(text);
        key.setTextColor(Color.parseColor("#ffffff"));
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        key.setGravity(Gravity.CENTER);
        // The button is neither clickable nor focusable, and its parent blocks descendant focus,
        // so touches reach the GridView and its item listeners instead of the button.
        key.setClickable(false);
        key.setFocusable(false);
        key.setTag("keyboardItemBtn");

        // A null color selects the default dark gray. Any other value goes through
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        // The pressed color is the same in both cases.
        if (keyboardColor == null) {
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(Color.parseColor("#8f8f8f"));
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setColor(Color.parseColor("#444444"));
            key.setBackground(createStateDrawable(normalDrawable, pressedDrawable));
        } else {
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(Color.parseColor("#8f8f8f"));
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setColor(Color.parseColor(keyboardColor));
            key.setBackground(createStateDrawable(normalDrawable, pressedDrawable));
        }
        RelativeLayout.LayoutParams keyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        keyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        keyLayout.addView(key, keyLayoutParams);
        return keyLayout;
    }


    /**
     * Used for the clear key, with a text size chosen by the caller.
     */
    public static View createTextKey(Context context, String text, int textSize) {
        return createKeyView(context, null, text, textSize);
    }


    /**
     * Keeps the 18 sp size of the normal keys but replaces the normal background color.
     */
    public static View createColoredKey(Context context, String keyboardColor, String text) {
        return createKeyView(context, keyboardColor, text, 18);
    }


    public static View createKey(Context context, String text) {
        return createKeyView(context, null, text, 18);
    }
}
