/*
 * Shows a screen built from the activity_cash_add_card layout, with no title text and nothing done
 * when the page is ready.
 */
package com.p2p.jojojr.activitys.pay;

import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

/****
 * 提现添加银行卡
 */

public class CashAddCardActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_add_card;
    }

    @Override
    protected void onPageReady() {

    }

    @Override
    public String getTitleText() {
        return null;
    }
}
