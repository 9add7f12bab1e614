/*
 * Single-layout ListView adapter: getView gets a recycled or newly inflated ViewHolder for
 * layoutId, lets the subclass fill it through convert, and returns the holder's root view. List
 * storage and change notification come from MultiItemTypeAdapter.
 */
package com.sysaro.base.adapter.abslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一行布局的 ListView 适配器，子类在 convert 里填充一行。
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected final int layoutId;

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing convertView lets ViewHolder reuse the recycled row and its cached child views
        // instead of inflating the layout again.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
