/*
 * Lists referral rewards on the shared list base, which requests UserManage/GetReferrerRewardList
 * with a fixed first page of eight rows. Each page goes to onDataLoaded, which passes it straight
 * to the base. Rows are bound from RecommendedRewardsBean, and a row shows its content only when
 * the status name matches. A header layout sits above the rows. The right icon sends the app the
 * same finish key as the other screens here.
 */
package com.p2p.jojojr.activitys.amount;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.adapter.abslistview.CommonAdapter;
import com.sysaro.base.adapter.abslistview.MultiItemTypeAdapter;
import com.sysaro.base.adapter.abslistview.ViewHolder;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.ui.BaseListActivity;
import com.sysaro.base.utils.DateUtils;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.RecommendedRewardsBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title:推荐的奖励
 */

public class RecommendedRewardsActivity extends BaseListActivity<RecommendedRewardsBean> {

    @Override
    protected MultiItemTypeAdapter<RecommendedRewardsBean> createAdapter() {
        return new CommonAdapter<RecommendedRewardsBean>(activityContext,R.layout.activity_recomment_award) {
            @Override
            protected void convert(ViewHolder holder, RecommendedRewardsBean recommendedRewardsBean, int position) {
                //只显示已发放的奖励
                if(TextUtils.equals("已发放",recommendedRewardsBean.getRewardStatusName())){
                    // TextUtils.equals treats a null status as unequal, so such rows are hidden as
                    // well. Hidden rows only lose the recome_ll container; they stay in the
                    // adapter and in the list's item count. A rate of "5" is shown as "5%".
                    holder.setVisible(R.id.recome_ll,true);
                    holder.setText(R.id.recomment_date, DateUtils.formatDate(recommendedRewardsBean.getRewardTime()));
                    holder.setText(R.id.recomment_proportion,recommendedRewardsBean.getRate()+"%");
                    holder.setText(R.id.recomment_amount,recommendedRewardsBean.getAmount());
                }else {
                    holder.setVisible(R.id.recome_ll,false);
                }
            }
        };
    }

    @Override
    protected Map<String, String> getExtraParams() {
        Map<String,String> params=new HashMap<>();
        // Asks for page 1 with 8 rows. The two time keys are sent as empty strings.
        params.put("pNo","1");
        params.put("pRow","8");
        params.put("beginTimeStamp","");
        params.put("endTimeStamp","");
        return params;
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    protected String getUrl() {
        return "UserManage/GetReferrerRewardList";
    }

    @Override
    protected Type getBeanType() {
        // The anonymous subclass keeps the generic argument, so fastjson can build
        // ListBean<RecommendedRewardsBean>.
        return new TypeReference<ListBean<RecommendedRewardsBean>>(){}.getType();
    }

    @Override
    protected void onDataLoaded(List list) {
        super.onDataLoaded(list);
    }

    @Override
    public String getTitleText() {
        return "推荐奖励";
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.activity_recomment_award_head;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Set after the base setup so that the icon handled by onRightClick is shown.
        setRightIcon(R.drawable.icon_person);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        //推荐奖励下点击了我的
        getJojoApp().finishOtherActivities("0x10004");
    }
}
