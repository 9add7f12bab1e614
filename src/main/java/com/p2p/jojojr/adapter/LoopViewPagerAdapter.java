/*
 * Adds a typed layer over the looping base adapter. It stores the beans, builds dot indicators in
 * an optional ViewGroup, and turns real indices into views through a holder pattern. setData
 * replaces the list and calls notifyDataSetChanged, which rebuilds the dots before the base
 * rebuilds its padded lists. getView inflates the subclass layout, stores the holder as the view's
 * tag, and calls bindView with the bean at the real index. Selecting a real page moves the
 * activated state from the previously marked dot to the new one.
 */
package com.p2p.jojojr.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysaro.base.bean.Bean;
import com.p2p.jojojr.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LoopViewPagerAdapter<T extends Bean> extends BaseLoopPagerAdapter {

    /**
     * Subclasses use this context for image loading, analytics and routing.
     */
    protected Context context;
    /**
     * 存放广告位的容器
     */
    private final List<T> dataList;
    /**
     * ViewPager的小圆点
     */
    private final ViewGroup indicatorGroup;
    /**
     * 当前索引
     */
    private int currentIndicator;

    @Override
    public Object getItem(int position) {
        // The base adapter calls this to fill its padded item list.
        return getTypedItem(position);
    }

    public LoopViewPagerAdapter(Context context, ViewPager viewPager, final ViewGroup indicator) {
        super(viewPager);
        this.context = context;
        this.indicatorGroup = indicator;
        this.dataList = new ArrayList<T>();
    }

    /**
     * 将集合中的数据展示（展示图片需在子类实现）
     *
     * @param data 数据集合
     */
    public void setData(List<T> data) {
        // The list is copied, not kept. Passing null makes addAll throw NullPointerException after
        // the old data is already cleared.
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    private void updateIndicators() {
        // Dots are rebuilt only when there is a group, the child count differs from the data size,
        // and there are at least two items. A refresh with the same number of items keeps the
        // existing dots.
        if (this.indicatorGroup == null || this.indicatorGroup.getChildCount() == this.dataList.size() || this.dataList.size() <= 1) {
            return;
        }
        this.indicatorGroup.removeAllViews();
        final Resources resources = this.indicatorGroup.getResources();
        final int indicatorSize = resources.getDimensionPixelOffset(R.dimen.indicator_size);
        final int indicatorMargin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);
        for (int i = 0; i < getRealCount(); i++) {
            ImageView indicator = new ImageView(this.indicatorGroup.getContext());
            // This is the image alpha on a 0–255 scale, so 180 is about 70% opaque.
            indicator.setAlpha(180);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            layoutParams.setMargins(indicatorMargin, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            indicator.setLayoutParams(layoutParams);
            // The selector's activated state is what onRealPageSelected toggles to mark the
            // current dot.
            indicator.setImageDrawable(resources.getDrawable(R.drawable.selector_indicator));
            this.indicatorGroup.addView(indicator);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The dots are built first, so they already exist when the base refresh moves the pager to
        // position 1 and a selection callback marks a dot.
        updateIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        return dataList.size();
    }

    public T getTypedItem(int position) {
        return dataList.get(position);
    }


    @Override
    public View getView(int realIndex, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // The base adapter passes its cached slot, which is null whenever it calls, so in practice
        // this branch inflates a new view each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        bindView(getTypedItem(realIndex), holder, realIndex);
        return convertView;

    }

    @Override
    public void onRealPageSelected(int position) {
        // setActivated needs API 11 or higher; on older versions only currentIndicator is updated.
        if (this.indicatorGroup != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Clears the previous dot before marking the new one. Missing indicator children are
            // skipped.
            View previous = this.indicatorGroup.getChildAt(this.currentIndicator);
            if (previous != null) {
                previous.setActivated(false);
            }
            View current = this.indicatorGroup.getChildAt(position);
            if (current != null) {
                current.setActivated(true);
            }
        }
        // The index is stored even without a group, so the next selection knows which dot to
        // clear.
        this.currentIndicator = position;
    }

    protected abstract int getLayoutId();

    protected abstract ItemHolder createHolder(View convertView);

    protected abstract void bindView(T bean, ItemHolder holder, int position);


    /**
     * An empty, non-static holder type that subclasses extend with the views they need.
     */
    public class ItemHolder {
    }
}
