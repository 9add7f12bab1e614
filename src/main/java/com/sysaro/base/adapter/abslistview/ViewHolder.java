/*
 * Wraps one ListView row. ViewHolder.get inflates a new row when the list offers no recycled view;
 * otherwise it recovers the holder kept in the recycled view's tag and updates its position. Child
 * views are found once by id and cached, and every setter returns this so calls can be chained
 * inside an adapter's convert.
 */
package com.sysaro.base.adapter.abslistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView 的一行：缓存行内控件，提供常用的设置方法。
 */
public class ViewHolder {
    /**
     * Cache from view id to child view, filled lazily by getView; an id that findViewById misses
     * is stored as null and is looked up again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    public ViewHolder(View itemView, int position) {
        this.convertView = itemView;
        this.position = position;
        // Keeping the holder in the row's tag is what lets get() find it again when the ListView
        // hands the row back as convertView.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(itemView, position);
        }
        // A recycled row is expected to have been built by this class, so its tag holds a
        // ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The position is updated on reuse because the same row now shows a different item, e.g. a
        // row first built for position 0 may come back for position 12.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getItemPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the real view, or the caller's
        // assignment throws ClassCastException.
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * ImageView 的图片；TextView 则为左侧图标
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        // Chooses the action by view type: an ImageView shows the image, a TextView gets it as its
        // left compound drawable, and any other view is left unchanged.
        View view = getView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
        return this;
    }

    /**
     * TextView 左侧的图标
     */
    public ViewHolder setDrawable(int viewId, int drawableRes) {
        TextView tv = getView(viewId);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take up no space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
