/*
 * Centered counterpart of BaseBottomDialog with the same construction order: inflate getLayoutId,
 * set it as content, bind views, then call initViews. Both hooks run inside the superclass
 * constructor, before subclass fields are initialized.
 */
package com.sysaro.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.p2p.jojojr.R;
import com.sysaro.base.utils.third.ButterKnifeHelper;

/**
 * 居中的对话框：加载 getLayoutId()，绑定控件后在构造里调用 initViews()。
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected View rootView;

    public BaseDialog(Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
        rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        ButterKnifeHelper.bind(this);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
