/*
 * Lists lending rewards with the shared recycler base. It sends a fixed first-page request of
 * eight rows to UserManage/GetInvestmentRewardList and binds each reward's date, amount and
 * category name into a row. A header layout sits above the rows. The right icon sends the app the
 * same finish key as the other screens here.
 */
package com.p2p.jojojr.activitys.amount;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.ui.BaseRecyclerActivity;
import com.sysaro.base.utils.DateUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.InvestIncentBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Title:出借奖励列表
 */

public class InvestmentIncentivesActivity extends BaseRecyclerActivity<InvestIncentBean> {

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        return new CommonAdapter<InvestIncentBean>(activityContext,R.layout.activity_investment_award,null) {
            @Override
            protected void convert(ViewHolder holder, InvestIncentBean investIncentBean, int position) {
                // Amount and category name are shown as received; only the reward time is
                // formatted, by DateUtils.formatDate.
                holder.setText(R.id.investment_date,DateUtils.formatDate(investIncentBean.getRewardTime()));
                holder.setText(R.id.investment_amount,investIncentBean.getAmount());
                holder.setText(R.id.investment_type,investIncentBean.getRewardCategoryName());
            }
        };
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Asks for page 1 with 8 rows and UserRewardStatus 2. The two time keys are sent as empty
        // strings.
        Map<String,String> params=new HashMap<>();
        params.put("pNo","1");
        params.put("pRow","8");
        params.put("UserRewardStatus","2");
        params.put("beginTimeStamp","");
        params.put("endTimeStamp","");
        return params;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected String getUrl() {
        return "UserManage/GetInvestmentRewardList";
    }

    @Override
    protected Type getResponseType() {
        // The anonymous subclass keeps the generic argument, so fastjson can build
        // ListBean<InvestIncentBean>.
        return new TypeReference<ListBean<InvestIncentBean>>(){}.getType();
    }

    @Override
    public String getTitleText() {
        return "出借奖励";
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.activity_investment_award_head;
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
        //出借奖励下点击了我的
        getJojoApp().finishOtherActivities("0x10004");
    }
}
