/*
 * An abstract base for dialogs that cover the whole window on a transparent background. The
 * constructor inflates the subclass's layout, makes it the content view, stretches the window to
 * match its parent, binds ButterKnife fields and then calls initViews. Subclasses supply only
 * getLayoutId and initViews, and both are called from this constructor.
 */
package com.p2p.jojojr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sysaro.base.utils.third.ButterKnifeHelper;
import com.p2p.jojojr.R;

public abstract class FullScreenDialog extends Dialog {
    private Context context;
    protected View contentView;

    public FullScreenDialog(@NonNull Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getLayoutId runs inside the superclass constructor, before the subclass's own fields are
        // set, so it must not depend on instance state.
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        // A touch outside the content cancels the dialog. With a full-size window, that touch has
        // to land on a transparent part of the layout.
        this.setCanceledOnTouchOutside(true);
        this.setContentView(contentView);
        Window w = this.getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(lp);
        // Must come after setContentView so the views exist when bound. initViews runs last, so it
        // can use the bound fields.
        ButterKnifeHelper.bind(this);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
