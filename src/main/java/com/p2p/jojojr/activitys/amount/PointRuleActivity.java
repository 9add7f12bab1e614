package com.p2p.jojojr.activitys.amount;

import com.sysaro.base.ui.BaseWebActivity;

/**
 * 积分规则
 */

public class PointRuleActivity extends BaseWebActivity {

    /**
     * No URL is given, and handleUrl below ignores every URL passed in.
     */
    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    public String getTitleText() {
        return "积分规则";
    }

    @Override
    protected void handleUrl(String url) {
    }
}
