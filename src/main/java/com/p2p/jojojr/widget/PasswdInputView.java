/*
 * Inflates a password field and an eye icon into this frame. Tapping the icon switches the field
 * between masked and plain input and swaps the icon to match. validate checks the current text and
 * shows a toast for the first rule it fails, and getString and addTextWatcher give callers access
 * to the field.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysaro.base.utils.AppUtil;
import com.p2p.jojojr.R;

public class PasswdInputView extends FrameLayout {


    private EditText input;

    private ImageView eyeIcon;

    public PasswdInputView(Context context) {
        this(context, null);
    }

    public PasswdInputView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PasswdInputView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_passwd_input, this);
        input = root.findViewById(R.id.passwd_name);
        eyeIcon = root.findViewById(R.id.passwd_eye);
        eyeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check matches only the exact type that the else branch sets. Any other type,
                // including the one the layout starts with, falls to the else branch, so the first
                // tap reveals the password.
                if (input.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    input.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeIcon.setImageResource(R.drawable.icon_reg_invisible);
                } else {
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeIcon.setImageResource(R.drawable.icon_reg_visible);
                }
            }
        });
    }

    /**
     * Checks run in order: empty, contains a space, then length outside 4..20 inclusive. Only the
     * first failure shows a toast, and the method returns true only when all three pass.
     */
    public boolean validate() {
        boolean isValidate = false;
        String text = getString();
        if (TextUtils.isEmpty(text)) {
            AppUtil.showToast(getContext(), "密码不能为空");
        } else if (text.contains(" ")) {
            AppUtil.showToast(getContext(), "密码不能含有空格");
        } else if (text.length() < 4 || text.length() > 20) {
            AppUtil.showToast(getContext(), "请输入6-20个字母或符号组合的密码");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    public String getString() {
        return input.getText().toString();
    }

    public void addTextWatcher(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }
}
