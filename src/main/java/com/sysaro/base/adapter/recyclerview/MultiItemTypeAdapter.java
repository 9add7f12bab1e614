/*
 * Keeps the item list for a RecyclerView adapter and reports its size. setData replaces the list
 * and addData appends to it, and each then calls notifyDataSetChanged, which rebinds every visible
 * row instead of animating only the new ones.
 */
package com.sysaro.base.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.sysaro.base.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器的数据部分：整体替换或追加。
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // Copies the caller's list; null gives an empty list, so mDatas is never null.
        this.mDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
    }

    /**
     * 替换全部数据，null 为清空
     */
    public void setData(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据
     */
    public void addData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Live list; edits made through it need a notify call before the view shows them.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
