/*
 * A raw-typed list adapter over point entries whose convert sets nothing, so each row shows its
 * inflated layout unchanged.
 */
package com.p2p.jojojr.adapter;

import android.content.Context;

import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.p2p.jojojr.bean.PointBean;

import java.util.List;

public class PointAdapter extends CommonAdapter {

    public PointAdapter(Context context, int layoutId, List<PointBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item, int position) {

    }
}
