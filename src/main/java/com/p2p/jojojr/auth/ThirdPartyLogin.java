/*
 * Signs the user in with a third-party platform account, then with the app's own backend. login
 * clears any existing authorization on the named ShareSDK platform and requests its user info. The
 * listener forwards only user-info results as messages to a handler on the main looper, so
 * handleMessage runs on the main thread. On completion the platform user id is posted to
 * User/Login with a channel code: success stores the returned session, and failure opens another
 * route with the same channel and id. setPlatformName must be called before login.
 */
package com.p2p.jojojr.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.TypeReference;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.utils.ToastUtil;
import com.mob.MobApplication;
import com.mob.MobSDK;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.JpushHelper;
import com.p2p.jojojr.utils.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ、微信、微博登陆
 */
public class ThirdPartyLogin implements Handler.Callback {

    private static final int MSG_CANCEL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_COMPLETE = 3;
    private String platformName;
    private Context context;
    /**
     * Bound to the main looper, so every listener result is handled on the main thread, whichever
     * thread delivered it.
     */
    private Handler handler = new Handler(Looper.getMainLooper(),  this);
    private AuthCallback callback;

    /**
     * Must be a ShareSDK platform name; handleMessage recognizes only QQ, Wechat and SinaWeibo
     * when it picks the channel.
     */
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * 第三方登陆验证
     */
    public void login(Context context) {
        // Kept for the later asynchronous steps: the toast, the API client, the cache and the
        // routing in handleMessage and its callbacks all use it.
        this.context = context;
        // With no platform name set, login does nothing and no result ever arrives.
        if (platformName != null) {
            // ShareSDK.getPlatform below needs MobSDK initialized, so it is initialized here with
            // the application context unless the context is a MobApplication.
            if (!(context instanceof MobApplication)) {
                MobSDK.init(context.getApplicationContext());
            }
            Platform plat = ShareSDK.getPlatform(platformName);
            if (plat != null) {
                // Dropping a still-valid authorization makes showUser run a fresh authorization,
                // so the user authorizes again instead of reusing the previous account.
                if (plat.isAuthValid()) {
                    plat.removeAccount(true);
                }
                {
                    plat.SSOSetting(false);
                    // Only ACTION_USER_INFOR results are forwarded and results for other actions
                    // are ignored, though onError still prints every stack trace.
                    plat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_COMPLETE;
                                msg.arg2 = action;
                                msg.obj = new Object[]{platform, data};
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_ERROR;
                                msg.arg2 = action;
                                msg.obj = t;
                                handler.sendMessage(msg);
                            }
                            t.printStackTrace();
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_CANCEL;
                                msg.arg2 = action;
                                msg.obj = platform;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    // Passing null asks for the info of the account being authorized; the result
                    // comes back through the listener above.
                    plat.showUser(null);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_CANCEL has no case, so a cancelled authorization ends silently; an error only shows
        // a toast and prints the trace.
        switch (msg.what) {
            case MSG_ERROR:
                Throwable t = (Throwable) msg.obj;
                ToastUtil.show(context, "登录错误");
                t.printStackTrace();
                break;
            case MSG_COMPLETE:
                Object[] datas = (Object[]) msg.obj;
                Platform plat = (Platform) datas[0];
                plat.getName();
                // The platform's stored user id becomes the login credential sent as
                // channelContent, and it is passed on again if login fails.
                String rawData = plat.getDb().getUserId();
                HashMap<String, Object> platformData = (HashMap<String, Object>) datas[1];
                System.out.println("userId ===="+ rawData);
                ApiClient client = ApiClientProvider.getClient(context);
                Map<String, String> params = new HashMap<>();
                // Username and password are sent as empty strings; the account is identified only
                // by channel and channelContent.
                params.put("userName", "");
                params.put("pwd", "");
                // The platform name maps to a short channel name, which then maps to the numeric
                // channel parameter; for example Wechat gives channel wx and the parameter 3.
                if (TextUtils.equals("QQ", plat.getName())) {
                    channel = "qq";
                } else if (TextUtils.equals("Wechat", plat.getName())) {
                    channel = "wx";
                } else if (TextUtils.equals("SinaWeibo", plat.getName())) {
                    channel = "wb";
                }
                if (TextUtils.equals("qq", channel)) {
                    params.put("channel", "1");
                } else if (TextUtils.equals("wx", channel)) {
                    params.put("channel", "3");
                } else if (TextUtils.equals("wb", channel)) {
                    params.put("channel", "2");
                }
                Map<String, String> header = new HashMap<>();
                header.put("TB-ClientType", "4");
                params.put("channelContent", rawData);
                // fastjson parses the response into Bean<LoginModel> through the TypeReference;
                // onSuccess and onFailure run later, after handleMessage has already returned.
                client.postJson("User/Login", params, header, new ResponseCallback<Bean<LoginModel>>
                        (context, new TypeReference<Bean<LoginModel>>() {
                        }.getType(), true) {
                    @Override
                    public void onSuccess(Bean<LoginModel> response) {
                        CacheManager config = CacheManager.getInstance(context);
                        // The user id taken from the returned JWT serves as the uid, the analytics
                        // profile id and, with its hyphens removed, the push alias; for example
                        // a-b-c becomes the alias abc.
                        String unique_name = HttpUtils.getUniqueNameFromToken(response.getData().getJwt());

                        // Each value is written both to CacheManager and to the JojoApplication
                        // singleton; updating only one would leave the two disagreeing.
                        config.put("uid", unique_name);
                        JojoApplication.getInstance().setUid(unique_name);
                        config.put("token", response.getData().getJwt());
                        JojoApplication.getInstance().setToken(response.getData().getJwt());
                        config.put("user_account", response.getData().getAccountName());
                        JojoApplication.getInstance().setUserAccount(response.getData().getAccountName());
                        config.put("salesType", response.getData().getUserTypeId());
                        JojoApplication.getInstance().setSalesType(response.getData().getUserTypeId());
                        config.put("employeeType", response.getData().getEmployeeTypeId());
                        JojoApplication.getInstance().setEmployeeType(response.getData().getEmployeeTypeId());
                        config.put("isBindCard", response.getData().getIsBindCard());
                        JojoApplication.getInstance().setBindCard(response.getData().getIsBindCard());
                        config.put("CanAssessAgain", response.getData().isCanAssessAgain());
                        JojoApplication.getInstance().setCanAssessAgain(response.getData().isCanAssessAgain());
                        config.put("remainAssessTimes", response.getData().getRemainAssessTimes());
                        JojoApplication.getInstance().setRemainAssessTimes(response.getData().getRemainAssessTimes());
                        config.put("riskLevelId", response.getData().getRiskLevelId());
                        JojoApplication.getInstance().setRiskLevelId(response.getData().getRiskLevelId());
                        AnalyticsUtils.trackEvent("login");
                        StatisticsHelper.onProfileSignIn(unique_name);

                        StatisticsHelper.trackLabelEvent(context,"login_page_login_click");
                        //给极光推送设置别名
                        JpushHelper.setJpushAlias(context, unique_name.replace("-", ""));

                        // If the server has no gesture, the gesture page opens in add mode with
                        // request code 37; otherwise the server's gesture is stored locally like
                        // the other values.
                        if (TextUtils.isEmpty(response.getData().getGesture())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "add");
                            Router.with(context).extras(bundle).requestCode(37)
                                    .open("jojo://gestturespassword/gestturespassword");
                        } else {
                            config.put("gesturespassword", response.getData().getGesture());
                            JojoApplication.getInstance().setGesturePassword(response.getData().getGesture());
                        }
                        // Called on both gesture branches, including while the gesture page is
                        // being opened.
                        JojoApplication.getInstance().finishOtherActivities("0x10004");
                    }

                    @Override
                    public void onFailure(Bean<LoginModel> response) {
                        // Any failure response ends up here, whatever its reason; the channel is
                        // mapped from the field the same way as in the request, and the route gets
                        // the same channelContent.
                        Bundle bundle = new Bundle();
                        if (TextUtils.equals("qq", channel)) {
                            bundle.putString("channel", "1");
                        } else if (TextUtils.equals("wx", channel)) {
                            bundle.putString("channel", "3");
                        } else if (TextUtils.equals("wb", channel)) {
                            bundle.putString("channel", "2");
                        }
                        bundle.putString("channelContent", rawData);
                        Router.with(context).extras(bundle).open("jojo://user/thirdnotbund");
                    }
                });
                break;
        }
        return false;
    }

    /**
     * Shared between handleMessage and the asynchronous onFailure callback, which reads it after
     * the request completes.
     */
    private String channel;
}
