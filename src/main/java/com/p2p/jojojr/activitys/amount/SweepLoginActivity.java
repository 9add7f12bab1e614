/*
 * Confirms a desktop login from a scanned QR code. onPageReady reads the extras into notLogin and
 * code and sets the text and button for one of two cases. The main button either sends the user to
 * log in and closes, or posts the code with the user's token to the scan-login path. On success
 * the page closes; on failure it shows the server message and stays open. Cancel and back only
 * close the page.
 */
package com.p2p.jojojr.activitys.amount;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ApiPaths;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.ScanQRLoginBean;
import com.p2p.jojojr.utils.LoginUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码登录确认: opened after a "toubei_pc" QR code is scanned. Extras "islogin" ("nearlyLogin"
 * or "notLogin") and "result" (the code, without the prefix when logged in).
 */
public class SweepLoginActivity extends BaseActivity {

    @BindView(R.id.is_login_picture)
    ImageView isLoginPicture;
    @BindView(R.id.is_login_text)
    TextView isLoginText;
    @BindView(R.id.cancel_login)
    TextView cancelLogin;
    @BindView(R.id.is_login_btn)
    Button isLoginBtn;

    /**
     * Set once in onPageReady from the "islogin" extra and read on every button press.
     */
    private boolean notLogin;
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sweep_login;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onPageReady() {
        // Only an exact "notLogin" counts as logged out; a missing extra or "nearlyLogin" leads to
        // the confirm path.
        notLogin = TextUtils.equals("notLogin", getIntent().getStringExtra("islogin"));
        // Posted to the server unchanged; it is null if the extra is missing.
        code = getIntent().getStringExtra("result");
        if (notLogin) {
            isLoginText.setText("请先登录后再扫码");
            isLoginBtn.setText("去登录");
        } else {
            isLoginText.setText("电脑端登录确认");
            isLoginBtn.setText("确认登录");
        }
    }

    @Override
    public String getTitleText() {
        return "扫码登录";
    }

    /**
     * Cancel and back fall to the default case and close the page without sending any request.
     */
    @OnClick({R.id.cancel_login, R.id.is_login_btn, R.id.is_login_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.is_login_btn:
                if (notLogin) {
                    LoginUtils.goToLogin(activityContext);
                    // Because this page finishes, the user has to scan again after logging in.
                    finish();
                } else {
                    confirmLogin();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Tells the server that this account confirms the PC login of the scanned code.
     */
    private void confirmLogin() {
        ApiClient client = ApiClientProvider.getClient(activityContext);
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        Map<String, String> header = new HashMap<>();
        // The token goes into the Authorization header exactly as the app returns it.
        header.put("Authorization", getJojoApp().getToken());
        client.postJson(ApiPaths.scanQrLoginPath, params, header, new ResponseCallback<Bean<ScanQRLoginBean>>(activityContext,
                new TypeReference<Bean<ScanQRLoginBean>>() {
                }.getType(), true) {

            @Override
            public void onSuccess(Bean<ScanQRLoginBean> result) {
                showToast("登录成功");
                finish();
            }

            @Override
            public void onFailure(Bean<ScanQRLoginBean> result) {
                // The page stays open after a failure, so the user can press confirm again.
                showToast(result.getMessage());
            }
        });
    }
}
