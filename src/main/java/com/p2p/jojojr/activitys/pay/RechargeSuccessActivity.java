/*
 * Static recharge-success screen: it supplies only its layout and title, and onPageReady does no
 * setup.
 */
package com.p2p.jojojr.activitys.pay;

import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

/**
 * 充值成功
 */
public class RechargeSuccessActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected void onPageReady() {
    }

    @Override
    public String getTitleText() {
        return "充值成功";
    }


}
