/*
 * Gives the screens that use it a checkInput method on top of the register code view.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SMS-code box of the password and identity screens: the register code view under the name
 * those screens bind, with its check named checkInput.
 */
public class VerifyCodeView extends RegisterVerifyCodeView {

    public VerifyCodeView(Context context) {
        super(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns whatever the inherited validate returns.
     */
    public boolean checkInput() {
        return validate();
    }
}
