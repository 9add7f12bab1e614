/*
 * RecyclerView holder for one row. create inflates the layout against the parent without attaching
 * it, leaving RecyclerView to add the view itself. Child views are found once by id and cached,
 * and the chainable setters all build on getView.
 */
package com.sysaro.base.adapter.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 的一行：缓存行内控件，提供常用的设置方法。
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Id-to-view cache kept for the holder's lifetime, so repeated binds on a recycled holder skip
     * findViewById; a miss is cached as null and tried again.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * ImageView 的图片；TextView 则为左侧图标
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        View view = getView(viewId);
        // Image for an ImageView, left compound drawable for a TextView, and nothing for any other
        // view.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view behind viewId must implement Checkable, such as a CheckBox, or this assignment
        // fails with ClassCastException.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
