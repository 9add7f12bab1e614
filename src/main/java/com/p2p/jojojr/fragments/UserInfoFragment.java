/*
 * Shows the signed-in user's account screen: name, user type label, three formatted amounts and
 * the count of unused coupons, with buttons that route to other pages. refreshData is the entry
 * point, called on lazy load and on six EventBus string events. When the user is logged in, it
 * sets the label and starts two independent requests, one for account info and one for the coupon
 * count; a successful account response then starts a third request for auth info, which updates
 * cached identity fields. When the user is logged out, it resets the views to zero amounts.
 * Pull-to-refresh repeats the two requests after a one-second delay and is ended through
 * messageHandler.
 */
package com.p2p.jojojr.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.ui.BaseFragment;
import com.sysaro.base.utils.NumberUtils;
import com.sysaro.base.utils.ToastUtil;
import com.sysaro.base.widget.Refresh.QQRefreshView;
import com.p2p.jojojr.R;
import com.p2p.jojojr.bean.v13.GetNotUsedCouponNumberBean;
import com.p2p.jojojr.bean.v13.SecureSettingUserInfoBean;
import com.p2p.jojojr.bean.v13.UserAccountInfoBean;
import com.p2p.jojojr.utils.LoginUtils;
import com.p2p.jojojr.utils.StatisticsHelper;
import com.p2p.jojojr.widget.SettingItemView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UserInfoFragment extends BaseFragment {
    @BindView(R.id.ai_name)
    TextView aiName;
    @BindView(R.id.sales_type)
    TextView sales;
    @BindView(R.id.book_balance)
    TextView bookBalance;
    @BindView(R.id.ri_dai_balance)
    TextView riDaiBalance;
    @BindView(R.id.ri_remain_balance)
    TextView riRemainBalance;
    @BindView(R.id.si_sub_reward)
    TextView couponCountView;
    @BindView(R.id.ai_setting)
    ImageView aiSetting;
    @BindView(R.id.ai_msg)
    ImageView aiMsg;
    @BindView(R.id.ui_invest_record)
    SettingItemView uiInvestRecord;
    @BindView(R.id.ui_invest_detail)
    SettingItemView uiInvestDetail;
    @BindView(R.id.ui_card)
    SettingItemView uiCard;
    @BindView(R.id.refreshableView1)
    QQRefreshView refreshView;
    /**
     * Set by updateUserTypeLabel, or reset to empty when logged out; showAccountInfo writes it
     * into the sales view.
     */
    private String userTypeLabel;
    private boolean isFirstLoad = true;
    final int pageIndex = 1;
    /**
     * Message 1 ends the pull-to-refresh animation. Account-info success, empty account data and
     * account failure all send it; the coupon request never does.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshView.finishRefresh(true);
                    break;
            }
        }
    };

    public UserInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initContent(View view) {
        // A pull waits one second on messageHandler and then requests account info and coupon
        // count again; the spinner stops only when the account path sends message 1.
        refreshView.setRefreshEnabled(true);
        refreshView.setRefreshListener(new QQRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAccountInfo();
                        loadCouponCount();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Sales type 1, or any non-empty value other than 2, gives an empty label. Type 2 picks a
     * label from employee type 1, 2, 3 or 5. An empty sales type, or type 2 with any other
     * employee type, leaves the previous label in place.
     */
    private void updateUserTypeLabel() {
        if (!TextUtils.isEmpty(getJojoApplication().getSalesType())) {
            if (TextUtils.equals(getJojoApplication().getSalesType(), "1")) {
                userTypeLabel = "";
            } else {
                if (TextUtils.equals(getJojoApplication().getSalesType(), "2")) {
                    if (TextUtils.equals(getJojoApplication().getEmployeeType(), "1")) {
                        userTypeLabel = "线上员工";
                    } else {
                        if (TextUtils.equals(getJojoApplication().getEmployeeType(), "2")) {
                            userTypeLabel = "线下员工";
                        } else {
                            if (TextUtils.equals(getJojoApplication().getEmployeeType(), "3")) {
                                userTypeLabel = "线下销售";
                            } else {
                                if (TextUtils.equals(getJojoApplication().getEmployeeType(), "5")) {
                                    userTypeLabel = "线上销售";
                                }
                            }
                        }
                    }
                } else {
                    userTypeLabel = "";
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // The fragment's lazy load triggers the first data load.
        refreshData();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * The label is set before the requests so that showAccountInfo can display it when the account
     * response arrives. When logged out, the label is emptied and showAccountInfo(null) shows zero
     * amounts.
     */
    private void refreshData() {
        if (isLoggedIn()) {
            updateUserTypeLabel();
            loadAccountInfo();
            loadCouponCount();
        } else {
            userTypeLabel = "";
            showAccountInfo((Bean) null);
        }
    }

    private void loadCouponCount() {
        // Requests page 1 with up to 100 rows, useStatus 1 and an empty couponType. Only the
        // response's totalRow is used, so the count does not depend on how many rows are returned.
        ApiClient apiClient = ApiClientProvider.getClient(context);
        Map<String, String> params = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("pNo", "1");
        queryParams.put("pRow", "100");
        queryParams.put("couponType", "");
        queryParams.put("useStatus", "1");
        Type type = new TypeReference<Bean<GetNotUsedCouponNumberBean>>() {
        }.getType();
        // Uses getAuthorization as it is, while loadAccountInfo builds a Bearer header from the
        // token.
        params.put("Authorization", getJojoApplication().getAuthorization());
        apiClient.get("UserManage/GetCouponList", queryParams, params,
                new ResponseCallback<Bean<GetNotUsedCouponNumberBean>>(context, type, false) {
                    @Override
                    public void onSuccess(Bean<GetNotUsedCouponNumberBean> bean) {
                        if (bean.getData() != null) {
                            // The count is stored in the application object and in the cache under
                            // couponcount, then shown: 3 displays as 3 followed by the unit
                            // character, and 0 or less hides the view.
                            getJojoApplication().setCouponCount(bean.getData().getTotalRow());
                            CacheManager cache = CacheManager.getInstance(context);
                            cache.putInt("couponcount", bean.getData().getTotalRow());
                            int count = bean.getData().getTotalRow();
                            if (count > 0) {
                                couponCountView.setText(bean.getData().getTotalRow() + "张");
                                couponCountView.setVisibility(View.VISIBLE);
                            } else {
                                couponCountView.setVisibility(View.GONE);
                            }
                        } else {
                            showToast("数据异常,请稍后再试");
                        }
                    }

                    // A failed coupon request leaves the view and the cached count unchanged.
                    @Override
                    public void onFailure(Bean<GetNotUsedCouponNumberBean> bean) {
                    }
                });
    }

    private void loadAccountInfo() {
        ApiClient apiClient = ApiClientProvider.getClient(context);
        Map<String, String> headerParams = new HashMap<>();
        // The header is "Bearer " followed by the token, and the request posts no body parameters.
        headerParams.put("Authorization", "Bearer " + getJojoApplication().getToken());
        Type type = new TypeReference<Bean<UserAccountInfoBean>>() {
        }.getType();
        apiClient.postJson("Capital/GetUserAccountInfo", null, headerParams,
                new ResponseCallback<Bean<UserAccountInfoBean>>(context, type, false) {
                    @Override
                    public void onSuccess(Bean<UserAccountInfoBean> bean) {
                        // Only a response carrying data reaches showAccountInfo, which stops the
                        // refresh itself; the other branches stop it directly.
                        if (bean.getData() != null) {
                            showAccountInfo(bean);
                        } else {
                            messageHandler.sendEmptyMessage(1);
                            showToast("数据异常,请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Bean<UserAccountInfoBean> bean) {
                        messageHandler.sendEmptyMessage(1);
                        // Shows the failed response's message as a toast.
                        ToastUtil.show(context,bean.getMessage());
                    }
                });
    }

    //读取个人信息
    private void loadUserAuthInfo() {
        // Called from showAccountInfo for each non-null account response.
        ApiClient apiClient = ApiClientProvider.getClient(context);
        Type type = new TypeReference<Bean<SecureSettingUserInfoBean>>() {
        }.getType();
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", getJojoApplication().getAuthorization());
        apiClient.get("User/UserAuthInfo", null, headerParams, new ResponseCallback<Bean<SecureSettingUserInfoBean>>(context, type, false) {
            @Override
            public void onSuccess(Bean<SecureSettingUserInfoBean> bean) {
                CacheManager cache = CacheManager.getInstance(context);
                if (bean.getData() != null) {
                    // The user counts as authenticated when either the ID number or the real name
                    // is non-empty. This flag gates the card list, withdrawal and recharge.
                    if (!TextUtils.isEmpty(bean.getData().getIdCardNo()) || !TextUtils.isEmpty(bean.getData().getRealName())) {
                        getJojoApplication().setAuthToken(true);
                        cache.putBoolean("authToken", true);
                    } else {
                        getJojoApplication().setAuthToken(false);
                        cache.putBoolean("authToken", false);
                    }
                    // Phone, ID number and user name go to both the cache and the application
                    // object, and the name replaces the one showAccountInfo already set.
                    cache.putString("userPhoneNum", bean.getData().getPhone());
                    getJojoApplication().setUserPhoneNum(bean.getData().getPhone());
                    cache.putString("idCard", bean.getData().getIdCardNo());
                    getJojoApplication().setIdCard(bean.getData().getIdCardNo());
                    getJojoApplication().setUserAccount(bean.getData().getUserName());
                    cache.putString("user_account", bean.getData().getUserName());
                    aiName.setText(bean.getData().getUserName());
                } else {
                    showToast("数据异常,请稍后再试");
                }
            }

            @Override
            public void onFailure(Bean<SecureSettingUserInfoBean> bean) {
                ToastUtil.show(context,bean.getMessage());
            }
        });
    }

    private void showAccountInfo(Bean<UserAccountInfoBean> bean) {
        // Auth info is requested first but arrives asynchronously, so aiName shows the stored
        // account name until that answer comes back.
        if (bean != null) {
            loadUserAuthInfo();
        }
        if (bean == null) {
            // Logged-out view: clears the name and the coupon text and shows zero for every
            // amount.
            aiName.setText("");
            sales.setText(userTypeLabel);
            bookBalance.setText(getString(R.string.zeroYuan));
            riDaiBalance.setText(getString(R.string.zeroYuan));
            riRemainBalance.setText(getString(R.string.zeroYuan));
            couponCountView.setText("");
        } else {
            Log.i("abc", "UserInfo:" + bean.toString());
            isFirstLoad = false;
            // Sent before the views are filled, so any non-null response stops the refresh even
            // when it has no data.
            messageHandler.sendEmptyMessage(1);
            aiName.setText(getJojoApplication().getUserAccount());
            if (bean.getData() != null) {
                // Each amount is formatted to two decimals, and the part before the dot is
                // enlarged. For example, 1234.50 shows 1234 at 20dp (25dp for the available
                // balance) and .50 at the view's own size.
                String totalStr = NumberUtils.format(bean.getData().getTotalIncome(),2);
                String daiStr = NumberUtils.format(bean.getData().getCollectedAmount(),2);
                String balanceStr = NumberUtils.format(bean.getData().getAvailableBalance(),2);
                bookBalance.setText(buildAmountSpan(totalStr,20));
                riDaiBalance.setText(buildAmountSpan(daiStr,20));
                riRemainBalance.setText(buildAmountSpan(balanceStr,25));
                sales.setText(userTypeLabel);
                // The available balance is also stored in the application object and cached as a
                // float under balance.
                getJojoApplication().setBalance(bean.getData().getAvailableBalance());
                CacheManager.getInstance(context).putFloat("balance", (float) bean.getData().getAvailableBalance());
            }
        }
    }

    /**
     * The span runs from index 0 up to the first dot, exclusive at both ends; the size is in dp
     * because the second constructor argument is true.
     */
    private SpannableString buildAmountSpan(String totalStr,int pixel) {
        int dianIndex=totalStr.indexOf(".");
        SpannableString amountSpannableString = new SpannableString(totalStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(pixel, true);
        amountSpannableString.setSpan(sizeSpan, 0, dianIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return amountSpannableString;
    }

    @OnClick({R.id.ai_msg, R.id.ai_setting, R.id.invite_friends, R.id.ri_recharge_btn, R.id.ri_cash_btn,
            R.id.ui_invest_record, R.id.ui_invest_detail, R.id.ui_regard, R.id.ui_card})
    public void onClick(View v) {
        // Each listed id maps to one navigation method; any other id does nothing.
        switch (v.getId()) {
            case R.id.ai_msg:
                openMessageCenter();
                break;
            case R.id.ai_setting:
                openSettings();
                break;
            case R.id.invite_friends:
                openInviteFriends();
                break;
            case R.id.ri_recharge_btn:
                openRecharge();
                break;
            case R.id.ri_cash_btn:
                openCashDraw();
                break;
            case R.id.ui_invest_record:
                openInvestRecord();
                break;
            case R.id.ui_invest_detail:
                openAmountDetail();
                break;
            case R.id.ui_regard:
                openRewardPage();
                break;
            case R.id.ui_card:
                openCardList();
                break;
        }
    }

    /**
     * Invite friends requires only a login.
     */
    private void openInviteFriends() {
        if (isLoggedIn()) {
            Router.with(context).open("jojo://user/invitefriends");
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    private void openCardList() {
        // A logged-out user goes to login; a logged-in user without the auth flag set by
        // loadUserAuthInfo gets the real-name dialog.
        if (isLoggedIn()) {
            if (getJojoApplication().isAuthToken()) {
                Router.with(context).open("jojo://pay/cardList");
            } else {
                showRealNameDialog();
            }
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    private void openRewardPage() {
        if (isLoggedIn()) {
            // Records a labelled statistics event before opening the coupon page.
            StatisticsHelper.trackLabelEvent(context, "user_coupon_click");
            Router.with(context).open("jojo://amount/reward");
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    private void openAmountDetail() {
        if (isLoggedIn()) {
            StatisticsHelper.trackLabelEvent(context, "user_cash_list_click");
            Router.with(context).open("jojo://amount/amountDetail");
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    private void openInvestRecord() {
        if (isLoggedIn()) {
            StatisticsHelper.trackLabelEvent(context, "user_cash_list_click");
            Router.with(context).open("jojo://amount/userInvestRecord");
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    private void openCashDraw() {
        if (isLoggedIn()) {
            if (getJojoApplication().isAuthToken()) {
                Router.with(context).open("jojo://pay/cashDraw");
            } else {
                showRealNameDialog();
            }
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    private void showRealNameDialog() {
        // Confirm routes to the real-name auth page; the cancel and close callbacks do nothing
        // here.
        CommonDialog dialog = new CommonDialog(context, getString(R.string.pleaseRealName), getString(R.string.cancel), getString(R.string.ToAuthentication));
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onCancelClick(View view) {

            }

            @Override
            public void onConfirmClick(View view) {
                Router.with(context).open("jojo://user/auth");
            }

            @Override
            public void onCloseClick(View view) {

            }
        });
        dialog.show();
    }

    /**
     * Recharge needs a login, then the auth flag, then a bound card; whichever step is missing
     * first sends the user to login or shows the matching dialog.
     */
    private void openRecharge() {
        if (isLoggedIn()) {
            if (getJojoApplication().isAuthToken()) {
                if (getJojoApplication().isBindCard()) {
                    Router.with(context).open("jojo://pay/recharge");
                } else {
                    showBindBankDialog();
                }
            } else {
                showRealNameDialog();

            }
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    private void openTicketPage() {
        // Routes to the ticket page for logged-in users; otherwise goes to login.
        if (isLoggedIn()) {
            Router.with(context).open("jojo://amount/ticket");
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    private void openMessageCenter() {
        if (isLoggedIn()) {
            StatisticsHelper.trackLabelEvent(context, "user_page_msg_click");
            Bundle bundle = new Bundle();
            // Tells the message center which page opened it.
            bundle.putString("page", "UserInfoFragment");
            Router.with(context).extras(bundle).open("jojo://user/msgcenter");
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    /**
     * Settings open without any login check, unlike the other entries.
     */
    private void openSettings() {
        StatisticsHelper.trackLabelEvent(context, "user_page_setting_click");
        Router.with(context).open("jojo://setting/home");
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public void onEventMainThread(String event) {
        log("userInfoFragment event : " + event);
        // Each of these six events reloads the whole screen; any other string is only logged.
        if (TextUtils.equals(event, "login")) {
            refreshData();
        } else if (TextUtils.equals(event, "logout")) {
            refreshData();
        } else if (TextUtils.equals(event, "invest_success")) {
            refreshData();
        } else if (TextUtils.equals(event, "cash_withdraw_success")) {
            refreshData();
        } else if (TextUtils.equals(event, "cancel_cash_draw_refresh")) {
            refreshData();
        } else if (TextUtils.equals(event, "recharge_refresh")) {
            refreshData();
        }
    }

    private void showBindBankDialog() {
        // Confirm routes to the bank card binding page; the cancel and close callbacks do nothing
        // here.
        CommonDialog dialog = new CommonDialog(context, getString(R.string.pleaseBindBank), getString(R.string.cancel), getString(R.string.ToBindBank));
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onCancelClick(View view) {

            }

            @Override
            public void onConfirmClick(View view) {
                Router.with(context).open("jojo://pay/bandbankcard");
            }

            @Override
            public void onCloseClick(View view) {

            }
        });
        dialog.show();
    }
}
