/*
 * Binds PublicNoticeView to its layout in ButterKnife's way. The constructor looks up the required
 * flipper and more views, assigns the flipper field, and routes debounced clicks on more to
 * target.onClick. unbind undoes all of this and throws if it is called a second time.
 */
package com.p2p.jojojr.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p2p.jojojr.R;

public class PublicNoticeView_ViewBinding<T extends PublicNoticeView> implements Unbinder {
    protected T target;

    private View moreView;

    @UiThread
    public PublicNoticeView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with a message naming the field if the view is missing or
        // has the wrong type.
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'viewFlipper'", ViewFlipper.class);
        view = Utils.findRequiredView(source, R.id.more, "method 'onClick'");
        this.moreView = view;
        // The debouncing listener drops a click that arrives before an earlier one has finished
        // being dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing target on the first unbind is what makes a second call reach this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewFlipper = null;

        this.moreView.setOnClickListener(null);
        this.moreView = null;

        this.target = null;
    }
}
