package com.p2p.jojojr.activitys.amount;

import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.ui.BaseWebActivity;

/**
 * 积分规则
 */

public class PointRuleActivity extends BaseWebActivity {

    /**
     * Handled by the blank page, and handleUrl below ignores every URL passed in.
     */
    @Override
    protected String getUrl() {
        return WebPageUrls.blankPage;
    }

    @Override
    public String getTitleText() {
        return "积分规则";
    }

    @Override
    protected void handleUrl(String url) {
    }
}
