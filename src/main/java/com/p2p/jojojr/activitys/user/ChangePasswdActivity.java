/*
 * Lets the user change either the login password or the transaction password, chosen by the "type"
 * intent extra: "trans" selects the transaction password, and onPageReady and getTitleText set the
 * labels and title from that value. onClick reads the three inputs and runs the same ordered
 * checks for both kinds. It then posts the old and new passwords, with the stored token as the
 * Authorization header, to a different endpoint for each kind. A successful login change shows a
 * dialog offering a jump to the login route, a successful transaction change toasts and goes back
 * through onLeftClick, and server failures show the server's message.
 */
package com.p2p.jojojr.activitys.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.dialog.CommonDialog;
import com.sysaro.base.dialog.OnDialogClickListener;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.ToastUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.ChangeLoginInPasswordBean;
import com.p2p.jojojr.bean.v13.ChangePasswordBean;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ChangePasswdActivity extends BaseActivity {

    @BindView(R.id.old_passwd)
    EditText oldPasswd;
    @BindView(R.id.new_passwd)
    EditText newPasswd;
    @BindView(R.id.confirm_passwd)
    EditText confirmPasswd;
    @BindView(R.id.old_passwd_text)
    TextView oldPasswdText;
    @BindView(R.id.new_passwd_text)
    TextView newPasswdText;

    /**
     * Holds the "type" extra; both onPageReady and getTitleText assign it, and onClick reads it to
     * pick the validation branch and the endpoint.
     */
    private String passwdType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_passwd;
    }

    @Override
    protected void onPageReady() {
        Intent intent = getIntent();
        passwdType = intent.getStringExtra("type");
        // Anything other than "trans", including a missing extra, gets the login-password labels.
        if (TextUtils.equals(passwdType, "trans")) {
            oldPasswd.setHint("请输入原交易密码");
            oldPasswdText.setText("原交易密码");
            newPasswdText.setText("新交易密码");
        } else {
            oldPasswd.setHint("请输入原登录密码");
            oldPasswdText.setText("原登录密码");
            newPasswdText.setText("新登录密码");
        }
    }

    @Override
    public String getTitleText() {
        Intent intent = getIntent();
        // Re-reads the extra and assigns the field too, so passwdType holds the same value
        // whichever of this and onPageReady runs first.
        passwdType = intent.getStringExtra("type");
        return TextUtils.equals(passwdType, "trans") ? "修改交易密码" : "修改登录密码";
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
    }

    @OnClick(R.id.confirm_btn)
    public void onClick() {
        // All three inputs are trimmed, so leading or trailing spaces never reach the checks or
        // the request; only inner spaces are caught by the contains test below.
        String oldPwd = oldPasswd.getText().toString().trim();
        String NewPwd = newPasswd.getText().toString().trim();
        String confirmPwd = confirmPasswd.getText().toString().trim();
        // Only the exact values "login" and "trans" start validation; for any other value the
        // button has no effect.
        if (TextUtils.equals(passwdType, "login")) {//修改登录密码
            // Checks run in a fixed order and stop at the first failure, showing one toast. The
            // empty check comes first, so the all-letters and all-digits patterns, which also
            // match an empty string, never see one. Example: "abcdef" passes length and spaces,
            // then fails as all letters; "abc123" passes every new-password check.
            if (TextUtils.isEmpty(oldPwd)) {
                showToast("请输入原登录密码");
            } else if (TextUtils.isEmpty(NewPwd)) {
                showToast("请输入新的登录密码");
            } else if (NewPwd.length() < 6) {
                showToast("密码长度在6～20个字符之间，不能有空格");
            } else if (NewPwd.contains(" ")) {
                showToast("密码中不能包含空格");
            } else if (isAlphabetic(NewPwd)) {
                showToast("密码不能全部为字母");
            } else if (isNumeric(NewPwd)) {
                showToast("密码不能全部为数字");
            } else if (TextUtils.isEmpty(confirmPwd)) {
                showToast("请输入确认密码");
            } else if (!TextUtils.equals(NewPwd, confirmPwd)) {
                showToast("确认密码与新密码不一致");
            } else {
                //网络请求
                ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                // The body carries only the old and new passwords; the confirmation is compared
                // locally and not sent.
                Map<String, String> params = new HashMap<>();
                params.put("oldPwd", oldPwd);
                params.put("newPwd", NewPwd);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getJojoApp().getToken());
                apiClient.postJson("SecuritySetting/SetLoginPassword", params, headers, new ResponseCallback<Bean<ChangeLoginInPasswordBean>>(activityContext, new TypeReference<Bean<ChangeLoginInPasswordBean>>() {
                }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<ChangeLoginInPasswordBean> response) {
                        // Two-button dialog: cancel just closes this screen, confirm opens the
                        // login route first and then closes it, and the close control does
                        // nothing.
                        final CommonDialog commonDialog = new CommonDialog(activityContext, "登录密码修改成功", "取消", "重新登录");
                        commonDialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onCancelClick(View view) {
                                finish();
                            }

                            @Override
                            public void onConfirmClick(View view) {
                                Router.with(activityContext).open("jojo://user/login");
                                finish();
                            }

                            @Override
                            public void onCloseClick(View view) {

                            }
                        });
                        commonDialog.show();
                    }

                    @Override
                    public void onFailure(Bean<ChangeLoginInPasswordBean> response) {
                        ToastUtil.show(activityContext, response.getMessage());
                    }
                });
            }
        } else if (TextUtils.equals(passwdType, "trans")) {//修改交易密码
            if (TextUtils.isEmpty(oldPwd)) {
                showToast("请输入原交易密码");
            } else if (TextUtils.isEmpty(NewPwd)) {
                showToast("请输入新的交易密码");
            } else if (NewPwd.length() < 6) {
                showToast("密码长度在6～20个字符之间，不能有空格");
            } else if (NewPwd.contains(" ")) {
                showToast("密码中不能包含空格");
            } else if (isAlphabetic(NewPwd)) {
                showToast("密码不能全部为字母");
            } else if (isNumeric(NewPwd)) {
                showToast("密码不能全部为数字");
            } else if (TextUtils.isEmpty(confirmPwd)) {
                showToast("请输入确认密码");
            } else if (!TextUtils.equals(NewPwd, confirmPwd)) {
                showToast("确认密码与新密码不一致");
            } else {
                //网络请求
                ApiClient apiClient = ApiClientProvider.getClient(activityContext);
                Map<String, String> params = new HashMap<>();
                params.put("oldPwd", oldPwd);
                params.put("newPwd", NewPwd);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", getJojoApp().getToken());
                apiClient.postJson("SecuritySetting/SetTransactionPwd", params, headers, new ResponseCallback<Bean<ChangePasswordBean>>(activityContext, new TypeReference<Bean<ChangePasswordBean>>() {
                }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<ChangePasswordBean> response) {
                        ToastUtil.show(activityContext, "交易密码修改成功");
                        // Leaves the screen through the same path as the title bar's back button.
                        onLeftClick();
                    }

                    @Override
                    public void onFailure(Bean<ChangePasswordBean> response) {
                        ToastUtil.show(activityContext, response.getMessage());
                    }
                });
            }
        }
    }

    //弹窗
    private void showMessageDialog(String message) {
        // Single-button dialog whose listener does nothing on any of the three clicks.
        final CommonDialog commonDialog = new CommonDialog(activityContext, message, "我知道了");
        commonDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onCancelClick(View view) {

            }

            @Override
            public void onConfirmClick(View view) {

            }

            @Override
            public void onCloseClick(View view) {

            }
        });
        commonDialog.show();
    }

    //判断密码是否全是数字
    public boolean isNumeric(String str) {
        // Whole-string match: true only if every character is an ASCII digit, and also true for an
        // empty string.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    //判断密码是否全是字母
    public boolean isAlphabetic(String str) {
        // Whole-string match on ASCII letters only, so any digit, symbol or non-ASCII letter makes
        // it false; an empty string gives true.
        Pattern pattern = Pattern.compile("[a-zA-Z]*");
        return pattern.matcher(str).matches();
    }
}
