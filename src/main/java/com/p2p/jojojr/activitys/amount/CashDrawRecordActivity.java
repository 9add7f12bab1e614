/*
 * Declares the withdrawal-record screen for the shared recycler base, which drives loading and
 * asks these overrides for the title, row adapter, request parts and response type.
 */
package com.p2p.jojojr.activitys.amount;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.ui.BaseRecyclerActivity;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.CashBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * title：提现记录
 */

public class CashDrawRecordActivity extends BaseRecyclerActivity<CashBean> {
    @Override
    public String getTitleText() {
        return "提现记录";
    }

    @Override
    protected MultiItemTypeAdapter<CashBean> createAdapter() {
        // Each row is inflated from cashdraw_record_item_layout.
        return new CommonAdapter<CashBean>(activityContext, R.layout.cashdraw_record_item_layout) {
            @Override
            protected void convert(ViewHolder holder, CashBean data, int position) {

            }
        };
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeReference keeps the ListBean<CashBean> generic argument for fastjson
        // despite erasure.
        return new TypeReference<ListBean<CashBean>>() {
        }.getType();
    }
}
