/*
 * Shows the reward menu: onPageReady registers this activity as the click listener of the three
 * entries, and onClick opens the matching route through Router.
 */
package com.p2p.jojojr.activitys.amount;

import android.view.View;

import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.RouteKeys;

/**
 * 我的奖励: leads to the gift, referral and lending reward lists.
 */
public class RewardActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    protected void onPageReady() {
        findViewById(R.id.reward_gift).setOnClickListener(this);
        findViewById(R.id.reward_recommend).setOnClickListener(this);
        findViewById(R.id.reward_invest).setOnClickListener(this);
    }

    @Override
    public String getTitleText() {
        return "我的奖励";
    }

    @Override
    public void onClick(View view) {
        // Each id maps to one RouteKeys route, so reward_invest opens ROUTE_INVEST_INCENTIVE; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.reward_gift:
                // The router is started from activityContext, the context field that BaseActivity
                // provides.
                Router.with(activityContext).open(RouteKeys.ROUTE_GIFT_AWARD);
                break;
            case R.id.reward_recommend:
                Router.with(activityContext).open(RouteKeys.ROUTE_RECOMMEND_REWARD);
                break;
            case R.id.reward_invest:
                Router.with(activityContext).open(RouteKeys.ROUTE_INVEST_INCENTIVE);
                break;
        }
    }
}
