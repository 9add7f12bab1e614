/*
 * Builds a PopupWindow lazily from chained setters. Settings and items are read only when
 * showAsDropDown first creates the window, so later changes to size, items, icons or animation do
 * not reach it. Each row is built in code and captures its position; a tap dismisses the popup,
 * then calls the listener. Dimming lowers the alpha of the activity's whole window on show, and
 * the dismiss listener restores it to 1 however the popup closes.
 */
package com.p2p.jojojr.rightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down menu under the title bar's right button: a list of icon and text rows; a tap
 * closes it and reports the row's position. Optionally dims the screen behind it while shown.
 */
public class RightMenuPopup {

    public interface RightMenuItemClickListener {
        void onItemClick(int pos);
    }

    private final Activity activity;
    /**
     * Read only when the content is built. addMenuList appends, so calling it twice keeps both
     * lists.
     */
    private final List<RightMenuItem> items = new ArrayList<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * Zero means none. The style is applied only when needAnimationStyle is also true.
     */
    private int animationStyle;
    private RightMenuItemClickListener listener;
    /**
     * Created on the first showAsDropDown and reused after that.
     */
    private PopupWindow popupWindow;

    public RightMenuPopup(Activity activity) {
        this.activity = activity;
    }

    public RightMenuPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public RightMenuPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public RightMenuPopup showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public RightMenuPopup dimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public RightMenuPopup needAnimationStyle(boolean needAnimationStyle) {
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    public RightMenuPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public RightMenuPopup addMenuList(List<RightMenuItem> list) {
        items.addAll(list);
        return this;
    }

    public RightMenuPopup setOnMenuItemClickListener(RightMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public RightMenuPopup showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupWindow == null) {
            // Focusable, with a white background and outside touch enabled, so a tap outside or
            // the back key closes it.
            popupWindow = new PopupWindow(createContent(), width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOutsideTouchable(true);
            if (needAnimationStyle && animationStyle != 0) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            // Restoring alpha here covers every way the popup closes, including outside taps and
            // dismiss().
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
        // A call while the popup is showing does nothing, so it is never shown or dimmed twice.
        // Unlike the other settings, dimBackground is read on each show.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
            if (dimBackground) {
                setBackgroundAlpha(0.75f);
            }
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private View createContent() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(10);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each row's listener keeps its own index.
            final int position = i;
            RightMenuItem item = items.get(i);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, 0, padding, 0);
            if (showIcon) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(item.getIcon());
                row.addView(icon, new LinearLayout.LayoutParams(dp(20), dp(20)));
            }
            TextView text = new TextView(activity);
            text.setText(item.getText());
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setPadding(padding, 0, 0, 0);
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the listener runs, so the listener never sees it
                    // still open.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // A height of 0 with weight 1 gives rows equal shares of a fixed popup height: 300 px
            // over three items is 100 px each.
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return list;
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the activity's whole window: 0.75 dims it while the popup shows, and 1
        // restores it.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private int dp(float value) {
        // Converts dp to pixels for this display and truncates the result: at density 1.5, dp(10)
        // is 15 and dp(20) is 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
