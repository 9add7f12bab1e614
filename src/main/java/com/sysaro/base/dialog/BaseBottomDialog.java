/*
 * getLayoutId and initViews are both called from this constructor, so they run before any subclass
 * field initializers; subclasses must not depend on their own fields being set in either method.
 */
package com.sysaro.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.p2p.jojojr.R;
import com.sysaro.base.utils.third.ButterKnifeHelper;

/**
 * 从底部（position "bottom"，占满宽度）或右侧（"right"，占满高度）弹出的对话框；
 * 加载 getLayoutId()，绑定控件后在构造里调用 initViews()。
 */
public abstract class BaseBottomDialog extends Dialog {
    protected Context context;
    protected View rootView;

    public BaseBottomDialog(Context context, String position) {
        super(context, R.style.my_dialog);
        this.context = context;
        // getLayoutId must return a fixed id without reading subclass fields, which are still
        // unset at this point.
        rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        if (w != null) {
            // A transparent window background lets the layout's own background and shape show
            // instead of the default dialog frame.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = w.getAttributes();
            if ("right".equals(position)) {
                w.setGravity(Gravity.RIGHT);
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                w.setGravity(Gravity.BOTTOM);
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            w.setAttributes(lp);
        }
        // Binding comes after setContentView so the views exist, and before initViews so the bound
        // fields are ready there.
        ButterKnifeHelper.bind(this);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
