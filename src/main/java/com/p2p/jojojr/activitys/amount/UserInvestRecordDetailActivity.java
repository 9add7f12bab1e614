/*
 * Shows a screen built from the activity_user_invest_record_detail layout under a fixed title, and
 * does no extra work when the page is ready.
 */
package com.p2p.jojojr.activitys.amount;

import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

public class UserInvestRecordDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_invest_record_detail;
    }

    @Override
    protected void onPageReady() {

    }

    @Override
    public String getTitleText() {
        return "\u6807\u7684\u56de\u6b3e\u660e\u7ec6";
    }

}
