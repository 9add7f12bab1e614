/*
 * Lists received gift rewards through the shared recycler base, which requests
 * UserManage/GetGoodList and binds each GiftRewardBean into a row showing date, reward name, send
 * status and express number. A fixed header layout sits above the rows. The right-hand icon passes
 * the app the same finish key as the other screens here.
 */
package com.p2p.jojojr.activitys.amount;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.ui.BaseRecyclerActivity;
import com.sysaro.base.utils.DateUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.GiftRewardBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Title：礼品奖励列表
 */

public class GiftAwardActivity extends BaseRecyclerActivity<GiftRewardBean> {

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        // Uses activity_gift_award as the row layout. Only the receive time is reformatted, by
        // DateUtils.formatDate; the other fields are shown as received.
        return new CommonAdapter<GiftRewardBean>(activityContext,R.layout.activity_gift_award,null) {
            @Override
            protected void convert(ViewHolder holder, GiftRewardBean giftRewardBean, int position) {
                holder.setText(R.id.date, DateUtils.formatDate(giftRewardBean.getReceiveTime()));
                holder.setText(R.id.product, giftRewardBean.getRewardName());
                holder.setText(R.id.status, giftRewardBean.getSendStatus());
                // A null or empty express number is written as an empty string, so every bind
                // overwrites the text a reused row held before.
                if (TextUtils.isEmpty(giftRewardBean.getExpressNo())) {
                    holder.setText(R.id.express_no, "");
                } else {
                    holder.setText(R.id.express_no, giftRewardBean.getExpressNo());
                }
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
        return "UserManage/GetGoodList";
    }

    @Override
    protected Type getResponseType() {
        // The anonymous subclass keeps the generic argument, so fastjson can build
        // ListBean<GiftRewardBean>.
        return new TypeReference<ListBean<GiftRewardBean>>(){}.getType();
    }

    @Override
    public String getTitleText() {
        return "礼品奖励";
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.activity_gift_award_head;
    }

    @Override
    protected void onPageReady() {
        super.onPageReady();
        // Set after the base setup so that the icon handled by onRightClick is shown.
        setRightIcon(R.drawable.icon_person);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        //礼品奖励下点击了我的
        getJojoApp().finishOtherActivities("0x10004");
    }
}
