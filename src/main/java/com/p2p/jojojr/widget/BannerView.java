/*
 * Wraps a ViewPager and an indicator strip in one view for banners. BannerAdapter serves as both
 * the pager's adapter and its page-change listener and is given the indicator strip, so page
 * content and indicators are driven from one object. setAdapter hands new data to it.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.p2p.jojojr.R;
import com.p2p.jojojr.adapter.BannerAdapter;
import com.p2p.jojojr.adapter.LoopViewPagerAdapter;

import java.util.List;

public class BannerView<T> extends FrameLayout {


    /**
     * Assigned directly in initView by findViewById; the binding class can also set these fields.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicators)
    LinearLayout indicators;

    private LoopViewPagerAdapter adapter;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.banner_view, this);
        viewPager = view.findViewById(R.id.viewPager);
        indicators = view.findViewById(R.id.indicators);
        // The adapter receives the pager and indicator strip so it can work with both.
        adapter = new BannerAdapter(getContext(), viewPager, indicators);
        viewPager.setAdapter(adapter);
        // Registering the adapter as listener lets it follow page changes.
        viewPager.addOnPageChangeListener(adapter);
    }

    public void setAdapter(List<T> data) {
        // The list goes to the adapter as given; T is not checked here.
        adapter.setData(data);
    }

}
