/*
 * Binds InvestSecureActivity's single auditView field to the audit_view view of an inflated layout
 * and clears it in unbind. A second unbind throws because target is already null.
 */
package com.p2p.jojojr.activitys.invest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;
import com.p2p.jojojr.widget.AuditView;

public class InvestSecureActivity_ViewBinding<T extends InvestSecureActivity> implements Unbinder {
    protected T target;

    @UiThread
    public InvestSecureActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an error naming 'auditView' if the layout has no audit_view or that view is
        // not an AuditView.
        target.auditView = Utils.findRequiredViewAsType(source, R.id.audit_view, "field 'auditView'", AuditView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null)
            throw new IllegalStateException("Bindings already cleared.");
        t.auditView = null;
        this.target = null;
    }
}
