/*
 * Shows a screen built from the activity_ticket layout under a fixed title, and does nothing more
 * when the page is ready.
 */
package com.p2p.jojojr.activitys.amount;

import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

public class TicketActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket;
    }

    @Override
    protected void onPageReady() {

    }

    @Override
    public String getTitleText() {
        return "\u4f18\u60e0\u5238";
    }

}
