/*
 * A ButterKnife binder for DateUnitDialog. It finds commit_btn and unit in the source view, stores
 * them in the dialog's fields and sends debounced clicks on the button to onClick. unbind clears
 * the fields and the listener, and it can be called only once.
 */
package com.p2p.jojojr.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysaro.base.dialog.wheel.WheelView;
import com.p2p.jojojr.R;

public class DateUnitDialog_ViewBinding<T extends DateUnitDialog> implements Unbinder {
    protected T target;

    private View viewCommitBtn;

    @UiThread
    public DateUnitDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws with this description if commit_btn is not in the layout, so a layout mismatch
        // fails as soon as binding runs.
        view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
        target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
        // A reference is kept so unbind can remove the listener after target.commitBtn is set to
        // null.
        viewCommitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of unbind, so calling it again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commitBtn = null;
        target.unit = null;

        // Detaching the listener keeps later clicks from reaching an unbound dialog.
        viewCommitBtn.setOnClickListener(null);
        viewCommitBtn = null;

        this.target = null;
    }
}
