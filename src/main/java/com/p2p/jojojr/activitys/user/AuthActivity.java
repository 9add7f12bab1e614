/*
 * Shows a real-name verification form with a name, an ID number and a repeat of the ID number.
 * submit() checks the inputs in order and, if all pass, posts them to
 * "SecuritySetting/RealNameCertification" with the app's token in the Authorization header. On
 * success it records the verified state and the ID number in CacheManager and on the app object,
 * shows a toast, returns RESULT_OK and finishes. On failure it shows the server message.
 */
package com.p2p.jojojr.activitys.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseActivity;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.AuthBean;

import java.util.HashMap;
import java.util.Map;

public class AuthActivity extends BaseActivity {


    /**
     * The three row layouts are bound both as fields and as click sources.
     */
    @BindView(R.id.real_name_ll)
    LinearLayout realNamell;
    @BindView(R.id.real_name_et)
    EditText realNameet;
    @BindView(R.id.id_card_num_ll)
    LinearLayout idCardll;
    @BindView(R.id.id_card_num_et)
    EditText idCardeNumet;
    @BindView(R.id.reconfirm_ll)
    LinearLayout reconfirmll;
    @BindView(R.id.reconfirm_et)
    EditText reconfirmet;
    @BindView(R.id.auth_btn)
    Button authBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public String getTitleText() {
        return "实名认证";
    }

    @Override
    protected void onPageReady() {

    }

    /**
     * 点击事件
     */
    @OnClick({R.id.real_name_ll, R.id.id_card_num_ll, R.id.reconfirm_ll, R.id.auth_btn})
    public void onClick(View view) {
        // Every click logs the app debug info first. Only auth_btn has a case, so taps on the
        // three rows do nothing further.
        LogUtil.debug(getJojoApp().getDebugInfo());
        switch (view.getId()) {

            case R.id.auth_btn:
                submit();
                break;
        }
    }

    private void submit() {
        // The fields are final so the anonymous callback can reuse idCard. Nothing is trimmed, so
        // spaces count toward lengths and toward the ID match.
        final String name = realNameet.getText().toString();
        final String idCard = idCardeNumet.getText().toString();
        final String reconfirm = reconfirmet.getText().toString();


        // Checks run in order; the first failure shows its toast and no request is sent. A
        // one-character name such as "A" fails the length check.
        if (TextUtils.isEmpty(name)) {
            AppUtil.showToast(this, "请输入您的真实姓名");
        } else if (name.length() < 2) {
            AppUtil.showToast(this, "真实姓名长度有误");
        } else if (TextUtils.isEmpty(idCard)) {

            AppUtil.showToast(this, "请输入正确的身份证号");
        } else if (TextUtils.isEmpty(reconfirm)) {
            AppUtil.showToast(this, "请再次输入身份证号");
        } else if (!TextUtils.equals(idCard, reconfirm)) {

            // TextUtils.equals compares the two ID entries exactly, so "123" against "123 " fails
            // here.
            AppUtil.showToast(this, "身份证号确认有误");
        } else {
            ApiClient apiClient = ApiClientProvider.getClient(activityContext);

            Map<String, String> params = new HashMap<>();
            params.put("realName", name);
            params.put("idCardNumber", idCard);


            Map<String, String> headers = new HashMap<>();
            // The Authorization header carries the token the app holds from login.
            headers.put("Authorization", getJojoApp().getToken());
            LogUtil.info("AuthAuthorization set");
            apiClient.postJson("SecuritySetting/RealNameCertification", params, headers,
                    new ResponseCallback<Bean<AuthBean>>(activityContext, new TypeReference<Bean<AuthBean>>() {
                    }.getType(), true) {
                        @Override
                        public void onSuccess(Bean<AuthBean> bean) {
                            LogUtil.info("bean = "+bean.getMessage());
                            CacheManager prefsHelper = CacheManager.getInstance(activityContext);


                            // Verified state and ID number are written to both the cache and the
                            // app object, matching how login data is kept.
                            prefsHelper.put("authToken", true);
                            getJojoApp().setAuthToken(true);

                            prefsHelper.put("idCard", idCard);
                            getJojoApp().setIdCard(idCard);

                            showToast("实名认证成功");

                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(Bean<AuthBean> bean) {


                            showToast(bean.getMessage());
                        }
                    });
        }
    }
}
