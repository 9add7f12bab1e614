/*
 * Single-layout RecyclerView adapter: every row is inflated from mLayoutId, and binding passes the
 * holder, the item at that position and the position to the subclass's convert.
 */
package com.sysaro.base.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.sysaro.base.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 单一行布局的 RecyclerView 适配器，子类在 convert 里填充一行。
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return ViewHolder.create(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads mDatas directly; the position stays in range because getItemCount reports
        // mDatas.size().
        convert(holder, mDatas.get(position), position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
