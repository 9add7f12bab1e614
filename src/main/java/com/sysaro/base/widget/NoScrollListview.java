/*
 * A ListView meant to sit inside a scrolling parent. It measures itself to a height built from its
 * contents, so the parent does the scrolling instead of the list.
 */
package com.sysaro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.sysaro.base.utils.ViewUtils;

/**
 * 按全部内容的高度显示、自身不滚动的 ListView（放在可滚动的容器里）
 */
public class NoScrollListview extends ListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured normally; only the height spec is replaced, by one that
        // ViewUtils.getHeightMeasureSpec builds from this view and the incoming spec.
        super.onMeasure(widthMeasureSpec, ViewUtils.getHeightMeasureSpec(this, heightMeasureSpec));
    }
}
