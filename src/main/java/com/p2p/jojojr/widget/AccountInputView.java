/*
 * Compound view with a label and a text field, set up by the first styleable attribute into one of
 * three modes: 0 for login with username or phone, 1 for entering a username, 2 for a phone
 * number. The mode fixes the label, hint, length filter and keyboard type at inflation, and
 * validate applies that mode's checks to the trimmed text, showing a toast for the first rule that
 * fails.
 */
package com.p2p.jojojr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.PhoneUtils;
import com.p2p.jojojr.R;

public class AccountInputView extends FrameLayout {

    private EditText inputField;
    private TextView labelView;
    /**
     * Mode read from layout attributes; 0 when none is given.
     */
    private int accountType = 0;

    public AccountInputView(Context context) {
        this(context, null);
    }

    public AccountInputView(Context context, AttributeSet attrs) {
        // A default style attribute of -1 is passed down to the three-argument constructor.
        this(context, attrs, -1);
    }

    public AccountInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_account_input, this);
        inputField = view.findViewById(R.id.account_name);
        labelView = view.findViewById(R.id.account_label);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AccountInputView);
        // Reads index 0 of the AccountInputView styleable; a value outside 0-2 leaves the field as
        // plain text with no filter, label or hint.
        accountType = array.getInt(0, 0);

        int inputType = InputType.TYPE_CLASS_TEXT;
        switch (accountType) {
            case 0:
                // The filter caps raw characters at 20, while validate counts each Chinese
                // character as two, so twelve Chinese characters fit the field but measure 24 and
                // fail validation.
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                labelView.setText("用户名");
                inputField.setHint("请输入用户名或手机号");
                break;
            case 1:
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                labelView.setText("用户名");
                inputField.setHint("4-20个字母或符号组合");
                break;
            case 2:
                // Phone mode switches to the phone keyboard and caps input at 11 characters.
                inputType = InputType.TYPE_CLASS_PHONE;
                inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                labelView.setText("手机号");
                inputField.setHint("请输入手机号码");
                break;
        }

        // Set after the switch so phone mode can change the type chosen above.
        inputField.setInputType(inputType);
        // Releases the attribute array once its value is read.
        array.recycle();
    }

    public boolean validate() {
        // The text is trimmed, so a field holding only spaces counts as empty.
        String text = getString();
        switch (accountType) {
            case 0:
                // 每个汉字按两个字符计长度
                text = text.replaceAll("[\u4e00-\u9fa5]", "xx");
                // The replacement never shortens text, so this test still sees empty input.
                if (TextUtils.isEmpty(text)) {
                    AppUtil.showToast(getContext(), "用户名或手机号不能为空");
                    return false;
                }
                // Example: "张三ab" becomes "xxxxab", length 6, and passes; a lone "张" becomes "xx",
                // length 2, and fails.
                if (text.length() < 4 || text.length() > 20) {
                    AppUtil.showToast(getContext(), "请输入4-20个字母或符号组合的用户名");
                    return false;
                }
                break;
            case 1:
                text = text.replaceAll("[\u4e00-\u9fa5]", "xx");
                if (TextUtils.isEmpty(text)) {
                    AppUtil.showToast(getContext(), "用户名不能为空");
                    return false;
                }
                // Since the text is trimmed, only spaces inside the name are caught here.
                if (text.contains(" ")) {
                    AppUtil.showToast(getContext(), "用户名长度在4-20字符之间，不能含有空格");
                    return false;
                }
                if (text.length() < 4 || text.length() > 20) {
                    AppUtil.showToast(getContext(), "请输入4-20个字母或符号组合的用户名");
                    return false;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(text)) {
                    AppUtil.showToast(getContext(), "请输入手机号码");
                    return false;
                }
                // The format rule belongs to PhoneUtils; here only empty input is caught first.
                if (!PhoneUtils.isValidPhone(text)) {
                    AppUtil.showToast(getContext(), "手机号码格式输入有误");
                    return false;
                }
                break;
        }
        // Modes other than 0-2 have no checks and always pass.
        return true;
    }

    public String getString() {
        return inputField.getText().toString().trim();
    }

    public void addTextWatcher(TextWatcher watcher) {
        inputField.addTextChangedListener(watcher);
    }
}
