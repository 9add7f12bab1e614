/*
 * Holds the row list behind a ListView adapter and serves it through the BaseAdapter count, item
 * and id methods. refreshItems replaces the list and appendItem extends it, and both call
 * notifyDataSetChanged so the list redraws.
 */
package com.sysaro.base.adapter.abslistview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器的数据部分：整体替换或追加。
 */
public abstract class MultiItemTypeAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // Copies the caller's list so later changes to it do not reach the adapter; null becomes
        // an empty list, so mDatas is never null.
        this.mDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
    }

    /**
     * 替换全部数据，null 为清空
     */
    public void refreshItems(List<T> items) {
        mDatas.clear();
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据
     */
    public void appendItem(List<T> items) {
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; editing it without notifyDataSetChanged leaves the view
     * out of step.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows before it are
        // added or removed.
        return position;
    }
}
