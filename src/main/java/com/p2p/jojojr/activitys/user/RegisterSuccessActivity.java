/*
 * Shows the screen that follows registration. It greets the user with the "name" extra and
 * underlines the rs_go link. Either button asks the app to finish other activities with a tag
 * string, and the auth button then opens the auth route. A non-empty "activate_success" extra
 * changes only what the back button does.
 */
package com.p2p.jojojr.activitys.user;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.ui.BaseActivity;
import com.p2p.jojojr.R;

public class RegisterSuccessActivity extends BaseActivity {
    private String activateSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    protected void onPageReady() {
        // name is passed as the format argument of the register_success string resource.
        String name = getIntent().getStringExtra("name");
        //激活进来的
        activateSuccess = getIntent().getStringExtra("activate_success");
        ((TextView) findViewById(R.id.rs_name)).setText(getResources().getString(R.string.register_success, name));
        TextView go = findViewById(R.id.rs_go);
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched back on in the next line.
        go.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        go.getPaint().setAntiAlias(true);
    }

    @Override
    public String getTitleText() {
        return "注册成功";
    }

    @OnClick({R.id.auth_btn, R.id.rs_go})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.auth_btn: {
                //去认证
                getJojoApp().finishOtherActivities("0x10004");
                Router.with(activityContext).open("jojo://user/auth");
            }
            // This break sits outside the braces but still ends the auth case, so control does not
            // fall into rs_go.
            break;
            case R.id.rs_go:
                getJojoApp().finishOtherActivities("0x10001");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a non-empty activate_success extra, other activities are finished with the same tag
        // the auth button uses before this one closes; otherwise the activity just closes.
        if (!TextUtils.isEmpty(activateSuccess)) {
            getJojoApp().finishOtherActivities("0x10004");
            this.finish();
        } else {
            this.finish();
        }


    }

}
