/*
 * Puts each card entry's message text into the bank_name view of its row, and sets nothing else.
 */
package com.p2p.jojojr.adapter;

import android.content.Context;

import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.CardBean;

import java.util.List;

public class CardAdapter extends CommonAdapter<CardBean> {

    public CardAdapter(Context context, int layoutId, List<CardBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, CardBean bean, int position) {
        viewHolder.setText(R.id.bank_name, bean.getMessage());
    }
}
