/*
 * Shows the mall page: a background and points panel that follow login state, and the user's
 * available points and level name taken from the application's level data. onResume and the
 * "login"/"logout" events switch the background image and panel visibility, and lazyLoad refreshes
 * the point text for a logged-in user. Every mall button opens the mall URL when logged in and the
 * login screen otherwise.
 */
package com.p2p.jojojr.fragments;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysaro.base.ui.BaseFragment;
import com.sysaro.base.utils.ImageUtils;
import com.sysaro.base.utils.LogUtil;
import com.p2p.jojojr.R;
import com.p2p.jojojr.utils.LoginUtils;
import com.p2p.jojojr.utils.UrlRouter;

import java.io.IOException;

public class StoreFragment extends BaseFragment {

    @BindView(R.id.store_bg)View bgView;
    @BindView(R.id.store_point_lay)View lay;
    @BindView(R.id.store_point)TextView pointView;
    @BindView(R.id.store_vip)TextView vipView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void initContent(View source) {

    }

    @Override
    protected void initData() {

    }
   /**
    * Missing or empty points show as "0分"; the level label is replaced only by a non-empty name,
    * so otherwise it keeps its previous text.
    */
   private void updatePointInfo(){
       LogUtil.info("积分信息：：："+getJojoApplication().getUserLevelPoint().getAvailablePoints()+"....."+getJojoApplication().getUserLevelPoint().getUserLevelId());
       if (TextUtils.isEmpty(getJojoApplication().getUserLevelPoint().getAvailablePoints())) {
           pointView.setText("0分");
       }else {
           pointView.setText(getJojoApplication().getUserLevelPoint().getAvailablePoints() + "分");
       }
       if (!TextUtils.isEmpty(getJojoApplication().getUserLevelPoint().getUserLevelName())) {
           vipView.setText(getJojoApplication().getUserLevelPoint().getUserLevelName());
       }
   }
    @Override
    protected void lazyLoad() {
        if (isLoggedIn()) {
            updatePointInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state decides background and panel visibility; the points text below is filled in
        // either case.
        if (isLoggedIn()) {
            setBackgroundImage(R.drawable.store_login);
            lay.setVisibility(View.VISIBLE);
        }else {
            lay.setVisibility(View.GONE);
            setBackgroundImage(R.drawable.store_unlogin);
        }

        if (TextUtils.isEmpty(getJojoApplication().getUserLevelPoint().getAvailablePoints())) {
            pointView.setText("0分");
        }else {
        pointView.setText(getJojoApplication().getUserLevelPoint().getAvailablePoints() + "分");
        }
        if (!TextUtils.isEmpty(getJojoApplication().getUserLevelPoint().getUserLevelName())) {
            vipView.setText(getJojoApplication().getUserLevelPoint().getUserLevelName());
        }
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * All five buttons, the level label included, open the mall URL for a logged-in user and the
     * login screen otherwise.
     */
    @OnClick({R.id.store_hongbao,R.id.store_fenqi,R.id.store_jiaxi,R.id.store_kefang,R.id.store_vip})
    void onClick(View v){
        if (isLoggedIn()) {
            UrlRouter.openUrl(context, getJojoApplication().getMallUrl(), getString(R.string.ShopMall), 2);
        }else {
            LoginUtils.goToLogin(context);
        }
    }

    private void setBackgroundImage(int id) {
        try {
            // setBackground exists from API 16; older versions use setBackgroundDrawable. If
            // loading the drawable throws IOException, the trace is printed and the background
            // stays as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgView.setBackground(ImageUtils.loadDrawable(context, id));
            } else {
                bgView.setBackgroundDrawable(ImageUtils.loadDrawable(context, id));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }


    public void onEventMainThread(String event) {

        // Only "login" and "logout" change anything, and only the background and panel; the points
        // text waits for onResume or lazyLoad.
        if (TextUtils.equals(event,"logout")) {
            setBackgroundImage(R.drawable.store_unlogin);
            lay.setVisibility(View.GONE);
        }else if (TextUtils.equals(event,"login")) {
            setBackgroundImage(R.drawable.store_login);
            lay.setVisibility(View.VISIBLE);
        }
    }
}
