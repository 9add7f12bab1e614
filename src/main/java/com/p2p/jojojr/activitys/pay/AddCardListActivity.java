/*
 * Lists banks from SystemSetting/GetAllBanks and lets the user pick one, handing the choice back
 * to the caller as the activity result. BaseListActivity builds the request from getUrl,
 * getExtraParams, getRequestHeaders and getBeanType. The adapter from createAdapter renders each
 * BankCardListBean row. Tapping a row puts the bank's name, code, per-transaction and daily
 * limits, id and icon path into a result intent, sets RESULT_OK and finishes.
 */
package com.p2p.jojojr.activitys.pay;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.ui.BaseListActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.BankCardListBean;
import com.p2p.jojojr.utils.ImageUrlUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title:AddCardListActivity<br>
 * Description: 选择银行卡<br>
 *
 */
public class AddCardListActivity extends BaseListActivity<BankCardListBean> {

    @Override
    public String getTitleText() {
        return "添加银行卡";

    }

    @Override
    protected MultiItemTypeAdapter<BankCardListBean> createAdapter() {
        // Each row binds the bank icon and name from one BankCardListBean and makes the
        // add_bank_ll area the tap target; the null passed here is the adapter's starting data
        // list.
        return new CommonAdapter<BankCardListBean>(activityContext, R.layout.activity_add_card_list, null) {

            @Override
            protected void convert(ViewHolder holder, final BankCardListBean bean, int size) {
                // The 40dp icon size is converted to pixels so the requested image matches the
                // square view; default_bank_icon is passed to FrescoHelper together with the URL.
                int iconSize = AppUtil.dpToPx(mContext, 40);
                String iconUrl = ImageUrlUtils.resizeImageUrl(bean.getIconPath(), iconSize, iconSize);
                SimpleDraweeView bankIcon = holder.getView(R.id.bank_icon);
                FrescoHelper.loadImage(mContext, iconUrl, bankIcon, R.drawable.default_bank_icon);
                holder.setText(R.id.bank_name, bean.getBankName());
                holder.setOnClickListener(R.id.add_bank_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result carries exactly these extras, so the caller must read them by
                        // these keys with this mixed casing ("bankName", "bankcode", "everylimit",
                        // "dailylimit", "bankId", "iconPath").
                        Intent intent = new Intent();
                        intent.putExtra("bankName", bean.getBankName());
                        intent.putExtra("bankcode", bean.getBankCode());
                        intent.putExtra("everylimit", bean.getEachTimeLimit());
                        intent.putExtra("dailylimit", bean.getEachDayLimit());
                        intent.putExtra("bankId",bean.getID());
                        intent.putExtra("iconPath",bean.getIconPath());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }
        };
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        // Only page 1 with up to 100 rows is requested, so banks beyond the first 100 are not
        // listed.
        params.put("pNo", "1");
        params.put("pRow", "100");
        return params;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        // Returns null, so this screen supplies no extra request headers of its own.
        return null;
    }
    @Override
    protected String getUrl() {
        return "SystemSetting/GetAllBanks";
    }

    @Override
    protected Type getBeanType() {
        // The response is parsed as a ListBean of BankCardListBean; the anonymous TypeReference
        // subclass keeps the generic type available at runtime.
        return new TypeReference<ListBean<BankCardListBean>>() {
        }.getType();
    }

    @Override
    protected void onDataLoaded(List list) {
        super.onDataLoaded(list);
        // After data arrives, pull-to-refresh is switched off entirely, since the one 100-row page
        // is treated as the whole list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
}
