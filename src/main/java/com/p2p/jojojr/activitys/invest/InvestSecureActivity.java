/*
 * Shows audit certification data by passing the intent's "list" extra to an AuditView that
 * ButterKnife binds from the activity_invest_secure layout.
 */
package com.p2p.jojojr.activitys.invest;

import butterknife.BindView;

import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.AuditView;

import java.util.List;

public class InvestSecureActivity extends BaseActivity {
    @BindView(R.id.audit_view)
    AuditView auditView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_secure;
    }

    @Override
    protected void onPageReady() {
        List datas = (List) getIntent().getSerializableExtra("list");
        this.auditView.setData(datas);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.AuditCertification);
    }
}
