/*
 * Shows a static announcement page. The activity supplies only the layout and the title, and
 * onPageReady has nothing to set up.
 */
package com.p2p.jojojr.activitys.user;

import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

public class TouBeiAnnouncementActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_toubei_anno;
    }

    @Override
    protected void onPageReady() {

    }

    @Override
    public String getTitleText() {
        return "投呗公告";
    }
}
