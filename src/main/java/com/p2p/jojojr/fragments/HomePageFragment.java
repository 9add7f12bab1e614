/*
 * Drives the app's home tab: it builds a status-switching content view and fills a banner, a
 * recommended-bid carousel and a row of four shortcut entries from server calls. It also offers a
 * message-center icon and a drop-down menu for QR scanning and customer chat. Most callbacks write
 * to views directly, but the bid list and the daily pop-up ad post a Message to messageHandler,
 * which then switches the status layout or opens the ad dialog. Loaders and event handlers write
 * shared state such as isNewUser, useLocalIcons and the ad fields, and click listeners read it
 * later, so a click uses the value current at click time. The view lookups in initContent have to
 * precede every loader, since the callbacks write straight into those views.
 */
package com.p2p.jojojr.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.xiaoneng.api.ChatOptions;
import cn.xiaoneng.uiapi.ChatUiFacade;

import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sysaro.base.JojoApplication;
import com.sysaro.base.adapter.recyclerview.CommonAdapter;
import com.sysaro.base.adapter.recyclerview.base.ViewHolder;
import com.sysaro.base.bean.v13.ActiveBean;
import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.bean.v13.ListBeamEx;
import com.sysaro.base.bean.v13.ListBean;
import com.sysaro.base.dialog.CommonDialog;
import com.sysaro.base.dialog.OnDialogClickListener;
import com.sysaro.base.http.ApiClientProvider;
import com.sysaro.base.http.HttpUtils;
import com.sysaro.base.http.WebPageUrls;
import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ResponseCallback;
import com.sysaro.base.hybrid.route.Router;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.manager.status.OnRetryListener;
import com.sysaro.base.manager.status.StatusLayoutManager;
import com.sysaro.base.manager.status.StatusViewListener;
import com.sysaro.base.ui.BaseFragment;
import com.sysaro.base.utils.AppUtil;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.PermissionUtils;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.R;
import com.p2p.jojojr.activitys.MainActivity;
import com.p2p.jojojr.bean.HomePageBean;
import com.p2p.jojojr.bean.NoticeBean;
import com.p2p.jojojr.bean.v13.GetUserLevelPointBean;
import com.p2p.jojojr.bean.v13.HomeInvestBean;
import com.p2p.jojojr.bean.v13.HomePageSettingInfo;
import com.p2p.jojojr.bean.v13.LinkSourceBean;
import com.p2p.jojojr.bean.v13.LoginModel;
import com.p2p.jojojr.bean.v13.PersonalEMSBean;
import com.p2p.jojojr.bean.v13.WithDrawRecordModel;
import com.p2p.jojojr.dialog.ScreenAdvertisingDialog;
import com.p2p.jojojr.rightmenu.RightMenuItem;
import com.p2p.jojojr.rightmenu.RightMenuPopup;
import com.p2p.jojojr.utils.ImageUrlUtils;
import com.p2p.jojojr.utils.LoginUtils;
import com.p2p.jojojr.utils.MzwUrlUtils;
import com.p2p.jojojr.utils.UrlRouter;
import com.p2p.jojojr.widget.BannerloopView;
import com.p2p.jojojr.widget.Prefecture3DLooperView;
import com.p2p.jojojr.widget.PublicNoticeView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseFragment {

    /**
     * Request code given to the scanner route in onRightClick; onActivityResult parses a scan
     * result only when the returned request code equals this value.
     */
    public static final int scanRequestCode = 1092;

    /**
     * Static and mutable, so these chat settings can be reassigned before a chat starts; of the
     * three, only serviceGroupId is read in this class, as the reception group passed to
     * startChat.
     */
    public static String serviceAccount = "YOUR_SITE_ID";
    public static String chatKey = "YOUR_SDK_KEY";
    public static String serviceGroupId = "YOUR_SETTING_ID";

    /**
     * Swaps between content, loading, empty and error views; built in initContent, then switched
     * by messageHandler and by the retry listener.
     */
    protected StatusLayoutManager statusManager;
    BannerloopView bannerView;
    PublicNoticeView noticeView;
    RecyclerView prefectureList;
    PullToRefreshScrollView refreshLayout;
    RightMenuPopup rightMenu;
    SimpleDraweeView adImageView;
    /**
     * Created in messageHandler only when an ad bitmap arrives, so it stays null when no ad is
     * shown.
     */
    private ScreenAdvertisingDialog adDialog;
    private String currentDate;
    private Dialog loadingDialog;
    /**
     * Picture URL of the current ad item, written by handleLinkSource and read by the download
     * thread and by messageHandler.
     */
    private String adImageUrl;
    /**
     * Receives results from worker threads and network callbacks: what 0 carries the downloaded ad
     * bitmap or null, 1 the recommended-bid list, 2 means no bid data and 3 a failed bid request.
     * The no-argument constructor binds it to the looper of the thread that constructs the
     * fragment, and these view updates run there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The user may have left the home screen while the ad was downloading.
                    if (getActivity() == null) {
                        break;
                    }
                    // The bitmap only proves the picture could be fetched; showAdvertisement loads
                    // the image again through Fresco from adImageUrl. A null bitmap, from a failed
                    // or non-200 download, means no dialog.
                    Bitmap adImageBitmap = (Bitmap) msg.obj;
                    int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    // The ad is sized to 80% of the display width, e.g. a 1080 px wide screen
                    // gives (int)(1080 * 0.8) = 864 px.
                    int targetWidth = (int) (screenWidth * 0.8f);
                    if (adImageBitmap != null) {
                        adDialog = new ScreenAdvertisingDialog(context);
                        adImageView = adDialog.getScreenAdversitingImage();
                        showAdvertisement(adImageView, adImageUrl, targetWidth,
                                currentDate, adLinkUrl);
                    }
                    break;
                case 1:
                    // The list may be empty or null; setupPrefectures then hides the carousel, yet
                    // the status layout still switches to content.
                    List<HomeInvestBean> homeInvestBeanList = (List<HomeInvestBean>) msg.obj;
                    setupPrefectures(homeInvestBeanList);
                    statusManager.showContent();
                    break;
                case 2:
                    statusManager.showEmpty();
                    break;
                case 3:
                    statusManager.showError();
                    break;
                default:
                    break;
            }
        }
    };
    private SimpleDraweeView newsImageView;
    private SimpleDraweeView ewmImageView;
    private SimpleDraweeView dataImageView;
    private SimpleDraweeView pointImageView;
    /**
     * newsText and newsIconView belong to the legacy row, newsTextView and newsImageView to the
     * configurable row; updateNewbieSection and the logout event keep both pairs in step.
     */
    ImageView newsIconView;
    private ImageView ewmIconView;
    private ImageView dataIconView;
    private ImageView pointIconView;
    TextView newsText;
    private TextView dataTextView;
    private TextView pointTextView;
    private TextView ewmTextView;
    private TextView newsTextView;
    private View rootView;
    /**
     * Starts true so a guest sees the newbie guide; re-read from the application on login and in
     * lazyLoad, set false after an investment or points-store event, and read at click time by
     * both news entries.
     */
    private boolean isNewUser = true;
    private String adLinkUrl;
    String chatExtra = "";
    /**
     * Limits the message-icon animation to the first onResume of this fragment instance.
     */
    private boolean hasAnimated = false;
    /**
     * legacyNavLayout is the fixed shortcut row and navLayout the server-configured one;
     * loadHomePageConfig shows one and hides the other when the config request fails or returns
     * data.
     */
    private LinearLayout legacyNavLayout, navLayout, pointItem, newsItem, ewmItem, dataItem;
    /**
     * Copied from the application's isNewYear flag before the config request; when true, bundled
     * drawables replace server icons in both rows and in the newbie entry.
     */
    private boolean useLocalIcons;
    /**
     * Click handling for the legacy shortcut row, attached to its four item ids at the end of
     * initContent; the configurable row gets its own listeners in bindNavItems.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_data:
                    UrlRouter.openUrl(context, WebPageUrls.platformData, "", 5);
                    break;
                case R.id.home_ewm:
                    openInviteFriends();
                    break;
                case R.id.home_news:
                    // isNewUser is read when the click happens, so a login or investment event
                    // after setup changes the target.
                    if (isNewUser) {
                        UrlRouter.openUrl(context, WebPageUrls.noviceRaiders, "", 3);
                    } else {
                        // Non-newbies get the code-based call on the application instead of a web
                        // page; the code string is passed through as it stands.
                        getJojoApplication().finishOtherActivitiesWithCode("0x1103");
                    }
                    break;
                case R.id.home_point:
                    // Guests are sent to login; logged-in users open the mall URL that loadMallUrl
                    // stored in the application.
                    if (isLoggedIn()) {
                        LogUtil.info("我点击了吗  = " + getJojoApplication().getMallUrl());
                        UrlRouter.openUrl(context, getJojoApplication().getMallUrl(), "积分商城");
                    } else {
                        LoginUtils.goToLogin(context);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // The content view is not taken from a layout id here; initContent builds it through
        // StatusLayoutManager and adds it to contentLayout.
        return -1;
    }

    @Override
    protected void initContent(View parent) {
        // Display width in pixels, used below as the pull-to-refresh view's minimum height.
        int dw = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        //初始化页面
        statusManager = StatusLayoutManager.builder(context)
                .setContentLayout(R.layout.fragment_home_page) // 你的内容布局
                .setEmptyLayout(R.layout.view_no_data) // 设置空数据布局
                .setNetworkErrorLayout(R.layout.view_load_failed) // 设置无网络布局
                .setLoadingLayout(R.layout.view_loading) // 设置加载中布局
                .setErrorLayout(R.layout.view_load_failed)
                .setRetryViewId(R.id.btnReLoad)
                .setStatusViewListener(new StatusViewListener() {
                    @Override
                    public void onShowView(View view, int statusCode) {
                    }

                    @Override
                    public void onHideView(View view, int statusCode) {
                    }
                })
                .setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        statusManager.showLoading();
                        refreshData();
                    }
                })
                .build();

        // Every findViewById below searches contentLayout, so the status root holding the content
        // layout must be attached first.
        contentLayout.addView(statusManager.getRootView());

        bannerView = contentLayout.findViewById(R.id.home_banner);

        newsText = contentLayout.findViewById(R.id.home_news_txt);
        newsIconView = contentLayout.findViewById(R.id.home_news_img);

        newsImageView = contentLayout.findViewById(R.id.home_news_img_1);
        ewmImageView = contentLayout.findViewById(R.id.home_ewm_iv_1);
        dataImageView = contentLayout.findViewById(R.id.home_data_iv_1);
        pointImageView = contentLayout.findViewById(R.id.home_point_iv_1);

        newsTextView = contentLayout.findViewById(R.id.home_news_txt_1);
        pointTextView = contentLayout.findViewById(R.id.home_point_tv_1);
        ewmTextView = contentLayout.findViewById(R.id.home_ewm_tv_1);
        dataTextView = contentLayout.findViewById(R.id.home_data_tv_1);

        dataIconView = contentLayout.findViewById(R.id.home_data_iv);
        ewmIconView = contentLayout.findViewById(R.id.home_ewm_iv);
        pointIconView = contentLayout.findViewById(R.id.home_point_iv);

        legacyNavLayout = contentLayout.findViewById(R.id.home_nav);
        navLayout = contentLayout.findViewById(R.id.home_nav_1);
        pointItem = contentLayout.findViewById(R.id.home_point_1);
        newsItem = contentLayout.findViewById(R.id.home_news_1);
        ewmItem = contentLayout.findViewById(R.id.home_ewm_1);
        dataItem = contentLayout.findViewById(R.id.home_data_1);

        noticeView = contentLayout.findViewById(R.id.home_notice);
        prefectureList = contentLayout.findViewById(R.id.home_prefecture_con);
        // The bid carousel is a single-row RecyclerView inside the scroll view, made non-focusable
        // here.
        prefectureList.setLayoutManager(new LinearLayoutManager(context));
        prefectureList.setFocusable(false);
        refreshLayout = contentLayout
                .findViewById(R.id.home_refresh);
        refreshLayout.setMinimumHeight(dw);
        // Must follow the view lookups above, because the config callbacks write into the nav rows
        // and icon views just found.
        setIconModeAndLoadConfig();
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtil.info("下拉刷新~~·");
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        // Only pull-down is enabled, so the empty onPullUpToRefresh has no gesture that triggers
        // it.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // These ids belong to the legacy row; the configurable row's items are wired in
        // bindNavItems.
        contentLayout.findViewById(R.id.home_data).setOnClickListener(navClickListener);
        contentLayout.findViewById(R.id.home_news).setOnClickListener(navClickListener);
        contentLayout.findViewById(R.id.home_point).setOnClickListener(navClickListener);
        contentLayout.findViewById(R.id.home_ewm).setOnClickListener(navClickListener);
    }

    /**
     * useLocalIcons is set before the config request so its callbacks, and later loadIcon and
     * updateNewbieSection calls, all see the same mode.
     */
    private void setIconModeAndLoadConfig() {
        useLocalIcons = getJojoApplication().isNewYear();
        loadHomePageConfig();
    }

    /**
     * Sets toolbar icons and colours, asks for permissions without using the result, starts the
     * daily-ad lookup and turns off chat push. The left icon starts as the read variant;
     * loadUnreadState may swap it.
     */
    @Override
    protected void initData() {
        checkPermissions();

        setRightIcon(R.drawable.more);

        setLeftIcon(R.drawable.home_news);

        toolbar.setBackgroundColor(Color.WHITE);

        centerText.setTextColor(Color.parseColor("#232222"));

        loadLinkSource();

        disableChatPush();
    }

    private void checkPermissions() {
        // Requests PermissionUtils group 8; the outcome is ignored, and chat permissions are
        // checked again when the chat menu item is tapped.
        PermissionUtils.request(getActivity(), 8, new PermissionUtils.PermissionCallback() {

            @Override
            public void onResult(int code) {
            }
        });
    }

    /**
     * Fetches link sources of type 6 with the client-type header; only a non-null data payload
     * reaches handleLinkSource, and failures are dropped.
     */
    private void loadLinkSource() {
        ApiClient api = ApiClientProvider.getClient(context);

        Map<String, String> params = new HashMap<>();
        params.put("linkTypeId", "6");

        Map<String, String> headers = new HashMap<>();
        headers.put("TB-ClientType", "4");

        api.get("SystemSetting/LinkSource", params, headers,

                new ResponseCallback<Bean<LinkSourceBean>>(context,
                        new TypeReference<Bean<LinkSourceBean>>() {
                        }.getType(), false) {
                    @Override
                    public void onSuccess(Bean<LinkSourceBean> response) {
                        if (response.getData() != null) {
                            List<LinkSourceBean.LinkItem> list = response.getData().getList();
                            handleLinkSource(list);
                        }
                    }

                    @Override
                    public void onFailure(Bean<LinkSourceBean> response) {

                    }
                });
    }

    /**
     * Only the first item is examined, and only when it has both a type id and a link URL and the
     * type is "6". The ad is fetched at most once per calendar day: today's date in yyyy/MM/dd
     * form is compared with the date saved by showAdvertisement, and a match skips the download.
     */
    public void handleLinkSource(List<LinkSourceBean.LinkItem> list) {
        if (list != null && list.size() > 0) {

            LinkSourceBean.LinkItem linkItem = list.get(0);

            if (!TextUtils.isEmpty(linkItem.getLinkTypeId()) && !TextUtils.isEmpty(linkItem.getLinkUrl()))
                if (TextUtils.equals("6", linkItem.getLinkTypeId())) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    // Formatted in the device's default time zone; showAdvertisement later saves
                    // this same string.
                    currentDate = dateFormat.format(new Date(System.currentTimeMillis()));

                    LogUtil.info("format == " + currentDate);
                    LogUtil.info("getJojoApp().getCurrentTime() == " + getJojoApplication().getCurrentTime());
                    // Assigned before the date check, so adImageUrl is updated even when no ad
                    // will be shown.
                    adImageUrl = linkItem.getPicUrl();
                    LogUtil.info("format" + getJojoApplication().getCurrentTime() + "====" + currentDate);
                    if (!TextUtils.equals(getJojoApplication().getCurrentTime(), currentDate)) {
                        adLinkUrl = linkItem.getLinkUrl();

                        // downloadBitmap opens a network connection, which Android refuses on the
                        // main thread, so it runs on a new thread and reports back through
                        // messageHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                downloadBitmap(adImageUrl);
                            }
                        }).start();
                    }
                }
        }
    }

    /**
     * Turns off push delivery in the chat facade; called once from initData.
     */
    private void disableChatPush() {
        ChatUiFacade.getInstance().setPushEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation runs on leftImage on the first resume only; later resumes leave the icon
        // still.
        if (!hasAnimated) {
            hasAnimated = true;
            Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.msg_anim);
            leftImage.setAnimation(mAnimation);
            leftImage.startAnimation(mAnimation);
        }
    }

    @Override
    protected void onLeftClick() {
        // The page extra tells the message-center route which screen opened it.
        Bundle bundle = new Bundle();
        bundle.putString("page", "HomePageFragment");
        Router.with(context)
                .extras(bundle)
                .open("jojo://user/msgcenter");
    }

    @Override
    protected void onRightClick() {
        // A fresh popup is built on every tap; the cast requires the hosting context to be
        // MainActivity.
        rightMenu = new RightMenuPopup((MainActivity) context);
        List<RightMenuItem> items = new ArrayList<RightMenuItem>();
        items.add(new RightMenuItem(R.drawable.sys, "扫一扫"));
        items.add(new RightMenuItem(R.drawable.kf, "在线客服"));
        // 88 dp holds the two rows; the -126 dp x-offset in showAsDropDown shifts the 150 dp wide
        // popup left of rightImage's left edge.
        rightMenu.setHeight(AppUtil.dpToPx(context, 88))
                .setWidth(AppUtil.dpToPx(context, 150)).showIcon(true)
                .dimBackground(true).needAnimationStyle(true).setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(items)
                .setOnMenuItemClickListener(new RightMenuPopup.RightMenuItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        switch (pos) {
                            case 0:
                                // The request code routes the scan result back to
                                // onActivityResult.
                                Router.with(context).requestCode(scanRequestCode)
                                        .open("jojo://scanqrcode/capture");
                                break;
                            case 1:
                                // The five permissions must all be granted already to start chat
                                // at once; if any is missing, requestChatPermissions asks first
                                // and its callback runs the same login-and-start steps whatever
                                // code it reports.
                                if(PermissionUtils.hasPermission(context,"android.permission.READ_PHONE_STATE")&&PermissionUtils.hasPermission(context,"android.permission.RECORD_AUDIO")&&PermissionUtils.hasPermission(context,"android.permission.WRITE_EXTERNAL_STORAGE")
                                        &&PermissionUtils.hasPermission(context,"android.permission.READ_EXTERNAL_STORAGE")&&PermissionUtils.hasPermission(context,"android.permission.CAMERA")){
                                    // The chat SDK login is tried only for a logged-in user whose
                                    // chat session has no shortId yet, and only with a non-empty
                                    // account and uid; hyphens are stripped from the account, e.g.
                                    // "ab-cd" becomes "abcd". A guest still gets a chat window,
                                    // just without this login.
                                    if (isLoggedIn() && TextUtils.isEmpty(cn.xiaoneng.chat.ChatManager.getInstance().shortId)) {
                                        if (!TextUtils.isEmpty(getJojoApplication().getUserAccount()) && !TextUtils.isEmpty(getJojoApplication().getUid())) {
                                            String username = getJojoApplication().getUserAccount().replace("-", "");
                                            String uid = getJojoApplication().getUid();
                                            ChatUiFacade.getInstance().login(username, uid, 0);
                                        }
                                    }
                                    // Both goods-info types are set to 0 before the chat window
                                    // opens with serviceGroupId and chatExtra.
                                    ChatOptions ops = new ChatOptions();
                                    ops.goodsInfo.appGoodsInfoType = 0;
                                    ops.goodsInfo.clientGoodsInfoType = 0;
                                    // 启动聊天窗接口，参数1：上下文，2：接待组id，3：扩展字段，4：聊天窗口属性
                                    ChatUiFacade.getInstance().startChat(context, serviceGroupId, chatExtra, ops);
                                }else{
                                    PermissionUtils.requestChatPermissions((MainActivity) context, new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onResult(int code) {
                                            // Same sequence as the granted-permission branch, so
                                            // both paths reach startChat with identical options.
                                            if (isLoggedIn() && TextUtils.isEmpty(cn.xiaoneng.chat.ChatManager.getInstance().shortId)) {
                                                if (!TextUtils.isEmpty(getJojoApplication().getUserAccount()) && !TextUtils.isEmpty(getJojoApplication().getUid())) {
                                                    String username = getJojoApplication().getUserAccount().replace("-", "");
                                                    String uid = getJojoApplication().getUid();
                                                    ChatUiFacade.getInstance().login(username, uid, 0);
                                                }
                                            }
                                            ChatOptions ops = new ChatOptions();
                                            ops.goodsInfo.appGoodsInfoType = 0;
                                            ops.goodsInfo.clientGoodsInfoType = 0;
                                            // 启动聊天窗接口，参数1：上下文，2：接待组id，3：扩展字段，4：聊天窗口属性
                                            ChatUiFacade.getInstance().startChat(context, serviceGroupId, chatExtra, ops);
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .showAsDropDown(rightImage, AppUtil.dpToPx(context, -126.0F), 0);
    }

    /**
     * Reloads banners and bids for everyone; only a logged-in user re-reads the newbie flag and
     * refreshes points, mall URL and unread state, while a guest is always treated as a newbie.
     * updateNewbieSection runs last so it sees the flag just decided.
     */
    @Override
    protected void lazyLoad() {
        refreshData();
        if (isLoggedIn()) {
            isNewUser = getJojoApplication().isNewInvestor();
            LogUtil.info("是否新手：：：：" + isNewUser);
            loadUserLevelPoints();
            loadMallUrl();
            loadUnreadState();
        } else {
            isNewUser = true;
        }
        LogUtil.info("是否投过资：：：" + isNewUser);
        updateNewbieSection();
    }

    /**
     * Stores a non-empty mall URL in the application, where the point entries read it on click;
     * empty data or a failure leaves the stored value unchanged.
     */
    private void loadMallUrl() {
        ApiClient api = ApiClientProvider.getClient(context);
        api.get("SystemSetting/GetUserMallUrl", null,
                new HashMap<String, String>(),
                new ResponseCallback<Bean<String>>(context,
                        new TypeReference<Bean<String>>() {
                        }.getType(), false, false) {
                    @Override
                    public void onSuccess(Bean<String> response) {
                        if (!TextUtils.isEmpty(response.getData())) {
                            getJojoApplication().setMallUrl(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(Bean<String> response) {

                    }
                });
    }

    /**
     * Chooses which shortcut row is shown: a response with data shows the configurable row and
     * fills it through bindNavItems, and a failure falls back to the legacy row. A successful
     * response with null data changes neither row's visibility.
     */
    private void loadHomePageConfig() {
        ApiClient api = ApiClientProvider.getClient(context);
        api.get("SystemSetting/HomePageConfig", null,
                new ResponseCallback<ListBeamEx<HomePageSettingInfo>>(context,
                        new TypeReference<ListBeamEx<HomePageSettingInfo>>() {
                        }.getType(), false) {
                    @Override
                    public void onSuccess(ListBeamEx<HomePageSettingInfo> response) {
                        LogUtil.info("getHomePageSetting11111:" + response.toString());
                        if (response.getData() != null) {
                            legacyNavLayout.setVisibility(View.GONE);
                            navLayout.setVisibility(View.VISIBLE);
                            // In local-icon mode the bundled drawables are set first; bindNavItems
                            // then loads the same bundled resources through loadIcon, so server
                            // icons are not shown in this mode.
                            if (useLocalIcons) {
                                navLayout.setBackgroundResource(R.color.home_nav_bg);
                                dataImageView.setImageResource(R.drawable.home_data);
                                ewmImageView.setImageResource(R.drawable.home_erweima);
                                pointImageView.setImageResource(R.drawable.home_mall);
                                newsImageView.setImageResource(R.drawable.home_newperson);
                            }
                            List<HomePageSettingInfo> infos = response.getData();
                            LogUtil.info("infos:" + infos.toString());

                            bindNavItems(infos);
                        }
                    }

                    @Override
                    public void onFailure(ListBeamEx<HomePageSettingInfo> response) {
                        legacyNavLayout.setVisibility(View.VISIBLE);
                        navLayout.setVisibility(View.GONE);
                        if (useLocalIcons) {
                            legacyNavLayout.setBackgroundResource(R.color.home_nav_bg);
                            dataIconView.setImageResource(R.drawable.home_data);
                            ewmIconView.setImageResource(R.drawable.home_erweima);
                            pointIconView.setImageResource(R.drawable.home_mall);
                            newsIconView.setImageResource(R.drawable.home_newperson);
                        }
                    }
                });
    }

    /**
     * Each entry is routed by funcEntry: 1 to the data slot, 2 to the invite slot, 3 to the newbie
     * slot and 4 to the mall slot. Other values are skipped, and a later entry with a repeated
     * funcEntry overwrites that slot's label, icon and listener. Within a slot, flag 1 keeps the
     * built-in action and any other flag opens the entry's jumpRoute.
     */
    private void bindNavItems(List<HomePageSettingInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getFuncEntry() == 1) {
                // Captured as final so the click listener can read this entry's flag and jumpRoute
                // later.
                final HomePageSettingInfo info = infos.get(i);
                setLabel(info.getIconName(), dataTextView);
                loadIcon(info.getIconPath(), R.drawable.home_data, dataImageView);
                dataItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag 1 opens the built-in platform-data page, as the legacy row does;
                        // other flags open jumpRoute.
                        if (info.getFlag() != 1) {
                            LogUtil.info("URL>>>>>>>" + info.getJumpRoute());
                            UrlRouter.openUrl(context, info.getJumpRoute(), "", 5);
                        } else {
                            UrlRouter.openUrl(context, WebPageUrls.platformData, "", 5);
                        }
                    }
                });
            } else if (infos.get(i).getFuncEntry() == 2) {
                final HomePageSettingInfo info = infos.get(i);
                setLabel(info.getIconName(), ewmTextView);
                loadIcon(info.getIconPath(), R.drawable.home_erweima, ewmImageView);
                ewmItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getFlag() == 1) {
                            openInviteFriends();
                        } else {
                            UrlRouter.openUrl(context, info.getJumpRoute(), "");
                        }
                    }
                });
            } else if (infos.get(i).getFuncEntry() == 3) {
                final HomePageSettingInfo info = infos.get(i);
                // With flag 1 the server icon and name are ignored, and guide or hot-picks
                // resources are chosen from isNewUser as it stands now; the click listener reads
                // isNewUser again at click time.
                final int flag = info.getFlag();//1内定
                if (flag == 1) {
                    if (isNewUser) {
                        loadIcon("res://com.p2p.jojojr/" + R.drawable.xsgl, R.drawable.home_newperson, newsImageView);
                        setLabel("新手攻略", newsTextView);
                    } else {
                        loadIcon("res://com.p2p.jojojr/" + R.drawable.rmtz, R.drawable.home_newperson, newsImageView);
                        setLabel("热门精选", newsTextView);
                    }
                } else {
                    loadIcon(info.getIconPath(), R.drawable.home_newperson, newsImageView);
                    setLabel(info.getIconName(), newsTextView);
                }
                newsItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag == 1) {
                            if (isNewUser) {
                                UrlRouter.openUrl(context, WebPageUrls.noviceRaiders, "", 3);
                            } else {
                                getJojoApplication().finishOtherActivitiesWithCode("0x1103");
                            }
                        } else {
                            UrlRouter.openUrl(context, info.getJumpRoute(), "");
                        }
                    }
                });
            } else if (infos.get(i).getFuncEntry() == 4) {
                final HomePageSettingInfo info = infos.get(i);
                setLabel(info.getIconName(), pointTextView);
                loadIcon(info.getIconPath(), R.drawable.home_mall, pointImageView);
                pointItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag 1 opens the mall only for a logged-in user and sends guests to
                        // login; other flags open jumpRoute with no login check.
                        if (info.getFlag() == 1) {
                            if (isLoggedIn()) {
                                LogUtil.info("我点击了吗11111  = " + getJojoApplication().getMallUrl());
                                UrlRouter.openUrl(context, getJojoApplication().getMallUrl(), "积分商城");
                            } else {
                                LoginUtils.goToLogin(context);
                            }
                        } else {
                            LogUtil.info("我点击了吗222  = " + info.getJumpRoute());
                            UrlRouter.openUrl(context, info.getJumpRoute(), "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the layout's existing text when the server sends no name.
     */
    private void setLabel(String iconName, TextView textView) {
        if (!TextUtils.isEmpty(iconName)) {
            textView.setText(iconName);
        }
    }

    /**
     * Does nothing for an empty url. Otherwise the view is resized to a 37 dp square (width * 37 /
     * 37 equals width), and Fresco loads either the bundled defaultResId in local-icon mode or the
     * remote image.
     */
    private void loadIcon(String url, int defaultResId, SimpleDraweeView imageView) {
        LogUtil.info("iconPath>>>" + url);

        if (!TextUtils.isEmpty(url)) {
            int width = AppUtil.dpToPx(getContext(), 37);
            int height = width * 37 / 37;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);

            // resizedUrl carries the pixel size computed above; it is used only outside local-icon
            // mode.
            String resizedUrl = ImageUrlUtils.resizeImageUrl(url, width, height);

            if (useLocalIcons) {
                String uri = "res://com.p2p.jojojr/" + defaultResId;
                FrescoHelper.loadImage(getContext(), uri, imageView);
            } else {
                FrescoHelper.loadImage(getContext(), resizedUrl, imageView);
            }
        }
    }

    /**
     * Both requests run independently; only loadRecommendBids ends the pull-to-refresh animation
     * and drives the status layout.
     */
    private void refreshData() {
        loadBanners();
        loadRecommendBids();
    }

    @Override
    protected String getTitle() {
        return "投呗生活";
    }

    /**
     * Shows content and passes the notices to bindNotices, which hides the notice view whatever
     * the list holds.
     */
    private void applyHomePage(HomePageBean homePage) {
        statusManager.showContent();
        bindNotices(homePage.getNotices());
    }


    /**
     * The whole list is wrapped as a single row, so one Prefecture3DLooperView receives every bid.
     * An empty or null list hides the RecyclerView until a later refresh brings bids again.
     */
    private void setupPrefectures(List<HomeInvestBean> prefectures) {
        if (prefectures != null && prefectures.size() > 0) {
            prefectureList.setVisibility(View.VISIBLE);
            List<List<HomeInvestBean>> list = new ArrayList<>();
            list.add(prefectures);
            prefectureList.setAdapter(new CommonAdapter<List<HomeInvestBean>>(context,
                    R.layout.prefecture_item_layout, list) {

                @Override
                protected void convert(ViewHolder holder, List<HomeInvestBean> data, int position) {
                    Prefecture3DLooperView pre3dView = ((Prefecture3DLooperView) holder
                            .getView(R.id.prefecture_item));
                    pre3dView.setData(data);
                }
            });
        } else {
            prefectureList.setVisibility(View.GONE);
        }
    }

    /**
     * The notice list is not read; the notice view is always hidden.
     */
    private void bindNotices(List<NoticeBean> notices) {
        noticeView.setVisibility(View.GONE);
    }

    /**
     * A null or empty banner list leaves the banner view showing what it had before.
     */
    private void bindBanners(List<ActiveBean> banners) {
        if (banners != null && banners.size() > 0) {
            bannerView.setData(banners);
        }
    }

    /**
     * Link-source type 1 feeds the banner. The request is asynchronous: banners reach the view
     * through bindBanners in the callback, and the method itself returns null. Failures are
     * ignored, so a failed refresh keeps the old banners.
     */
    public List<ActiveBean> loadBanners() {
        ApiClient api = ApiClientProvider.getClient(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("linkTypeId", "1");
        api.get("SystemSetting/LinkSource", params,
                new ResponseCallback<ListBean<ActiveBean>>(context,
                        new TypeReference<ListBean<ActiveBean>>() {
                        }.getType(), false, true) {
                    @Override
                    public void onSuccess(ListBean<ActiveBean> response) {
                        if (response.getData() != null) {
                            bindBanners(response.getData().getList());
                        }
                    }

                    @Override
                    public void onFailure(ListBean<ActiveBean> response) {
                    }
                });
        return null;
    }

    /**
     * Asks for three recommended bids. Both callbacks first end the pull-to-refresh animation,
     * then post a handler message: 1 with the list when data exists, 2 when data is null, 3 on
     * failure. Returns null; the list travels only through the message.
     */
    public List<com.p2p.jojojr.bean.HomeInvestBean> loadRecommendBids() {
        ApiClient api = ApiClientProvider.getClient(this);
        Map<String, String> params = new HashMap<>();
        params.put("Count", "3");
        api.get("Bid/RecommendBids", params,
                new ResponseCallback<ListBean<HomeInvestBean>>(context,
                        new TypeReference<ListBean<HomeInvestBean>>() {
                        }.getType(), false, true) {
                    @Override
                    public void onSuccess(ListBean<HomeInvestBean> response) {
                        refreshLayout.onRefreshComplete();
                        if (response.getData() != null) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = response.getData().getList();
                            messageHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            messageHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(ListBean<HomeInvestBean> response) {
                        refreshLayout.onRefreshComplete();

                        Message message = new Message();
                        message.what = 3;
                        messageHandler.sendMessage(message);
                    }
                });
        return null;
    }

    /**
     * The invite screen needs a logged-in user; guests are sent to login instead.
     */
    private void openInviteFriends() {
        if (isLoggedIn()) {
            Router.with(context)
                    .open("jojo://user/invitefriends");
        } else {
            LoginUtils.goToLogin(context);
        }
    }

    /**
     * Asks the user to complete real-name verification; only the right button acts, opening the
     * auth route, while the left and close handlers do nothing.
     */
    private void showAuthDialog() {
        CommonDialog dialog = new CommonDialog(context, "您还未认证，请先去实名认证！", "取消", "去认证");
        dialog.setOnDialogClickListener(new OnDialogClickListener() {

            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                Router.with(context)
                        .open("jojo://user/auth");
            }

            @Override
            public void onCloseClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Builds a HomePageBean in memory with three blank banners, five titled notices and four
     * groups of three sample bids. Each bid's progress is Math.random() * 100 truncated to an int
     * from 0 to 99.
     */
    private void buildSampleHomePage() {
        HomePageBean bean = new HomePageBean();
        List<com.p2p.jojojr.bean.ActiveBean> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            com.p2p.jojojr.bean.ActiveBean banner = new com.p2p.jojojr.bean.ActiveBean();
            banners.add(banner);
        }
        bean.setBanners(banners);

        List<NoticeBean> notices = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            NoticeBean notice = new NoticeBean();
            notice.setTitle("这是公告" + i);
            notices.add(notice);
        }
        bean.setNotices(notices);

        List<List<com.p2p.jojojr.bean.HomeInvestBean>> prefectures = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            List<com.p2p.jojojr.bean.HomeInvestBean> preflist = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                com.p2p.jojojr.bean.HomeInvestBean pref = new com.p2p.jojojr.bean.HomeInvestBean();
                pref.setPrefecture("新手专区");
                pref.setTitle("投生活DA16008期");
                pref.setProgress((int) (Math.random() * 100));
                pref.setRate(12.0);
                preflist.add(pref);
            }
            prefectures.add(preflist);
        }
        bean.setPrefectures(prefectures);
    }

    /**
     * 获取用户个人信息
     */
    private void loadUserLevelPoints() {
        // The token goes in the Authorization header; a non-null payload replaces the level and
        // points stored in the application, and a failure leaves them as they are.
        ApiClient api = ApiClientProvider.getClient(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getJojoApplication().getToken());
        api.get("UserManage/GetUserLevelPoints", null, headers,
                new ResponseCallback<Bean<GetUserLevelPointBean>>(context,
                        new TypeReference<Bean<GetUserLevelPointBean>>() {
                        }.getType(), false) {
                    @Override
                    public void onSuccess(Bean<GetUserLevelPointBean> response) {
                        LogUtil.info("用户个人信息：：" + response.getData());
                        if (response.getData() != null) {
                            getJojoApplication().setUserLevelPoint(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(Bean<GetUserLevelPointBean> response) {

                    }
                });
    }

    /**
     * Reads page 1 of up to 30 messages with status 1 and switches the left icon: any returned
     * item shows the unread variant, and none shows the read one. On failure, response code 0
     * shows the read icon and every other code shows the unread one.
     */
    public void loadUnreadState() {

        ApiClient api = ApiClientProvider.getClient(this);
        Map<String, String> params = new HashMap<>();
        params.put("pNo", "1");
        params.put("pRow", "30");
        params.put("status", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getJojoApplication().getToken());
        api.get("Message/GetMessageList", params, headers,
                new ResponseCallback<ListBean<PersonalEMSBean>>(context,
                        new TypeReference<ListBean<PersonalEMSBean>>() {
                        }.getType(), false, true) {
                    @Override
                    public void onSuccess(ListBean<PersonalEMSBean> response) {
                        if (response.getData().getList().size() > 0) {
                            setLeftIcon(R.drawable.home_news_unread);
                            return;
                        } else {
                            setLeftIcon(R.drawable.home_news);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(ListBean<PersonalEMSBean> response) {
                        if (response.getCode() == 0) {
                            setLeftIcon(R.drawable.home_news);
                        } else {
                            setLeftIcon(R.drawable.home_news_unread);
                        }
                    }
                });
    }

    /**
     * Sets the text and icon of both rows together so the visible row matches isNewUser. In
     * local-icon mode both states share the home_newperson drawable and differ only in text.
     */
    private void updateNewbieSection() {
        LogUtil.info("投资新手2222：：：" + isNewUser);
        if (isNewUser) {
            newsTextView.setText("新手攻略");
            newsText.setText("新手攻略");
            if (useLocalIcons) {
                newsImageView.setImageResource(R.drawable.home_newperson);
                newsIconView.setImageResource(R.drawable.home_newperson);
            } else {
                newsImageView.setImageResource(R.drawable.home_xsgl);
                newsIconView.setImageResource(R.drawable.home_xsgl);
            }
        } else {
            newsTextView.setText("热门精选");
            newsText.setText("热门精选");
            if (useLocalIcons) {
                newsImageView.setImageResource(R.drawable.home_newperson);
                newsIconView.setImageResource(R.drawable.home_newperson);
            } else {
                newsImageView.setImageResource(R.drawable.home_rmtz);
                newsIconView.setImageResource(R.drawable.home_rmtz);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == scanRequestCode) {
                String result = data.getStringExtra("result");
                LogUtil.info("result" + result);
                log("scan result : " + result);
                if (result.startsWith(WebPageUrls.joinUs)) {
                    Bundle bundle = HttpUtils.parseQueryToBundle(result);
                    Router.with(context)
                            .extras(bundle)
                            .open("jojo://user/register");
                } else if (result.startsWith(WebPageUrls.promoteRegistration)) {
                    Bundle bundle = HttpUtils.parseQueryToBundle(result);
                    Router.with(context)
                            .extras(bundle)
                            .open("jojo://user/register");
                } else if (result.startsWith("http://")) {
                    UrlRouter.openUrl(context, result, "", 3);
                } else if (result.startsWith("toubei_pc")) {
                    if (isLoggedIn()) {
                        // Logged-in users send only the code with the marker removed, e.g.
                        // "toubei_pcABC" becomes "ABC"; guests send the whole string, and islogin
                        // records which case applies.
                        String code = result.replace("toubei_pc", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("islogin", "nearlyLogin");
                        bundle.putString("result", code);
                        Router.with(context)
                                .extras(bundle)
                                .open("jojo://amount/sweeplogin");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("islogin", "notLogin");
                        bundle.putString("result", result);
                        Router.with(context)
                                .extras(bundle)
                                .open("jojo://amount/sweeplogin");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    Router.with(context)
                            .extras(bundle)
                            .open("jojo://scanqrcode/skip");
                }
            }
        }
    }

    /**
     * Requests the first 8 withdrawal records with the user's token and only logs the outcome.
     */
    private void loadWithdrawRecords() {
        ApiClient api = ApiClientProvider.getClient(this);
        Map<String, String> params = new HashMap<>();
        params.put("pNo", "1");
        params.put("pRow", "8");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getJojoApplication().getToken());
        api.get("Capital/Withdraw", params, headers,
                new ResponseCallback<ListBean<WithDrawRecordModel>>(context,
                        new TypeReference<ListBean<WithDrawRecordModel>>() {
                        }.getType(), false, true) {
                    @Override
                    public void onSuccess(ListBean<WithDrawRecordModel> response) {
                        LogUtil.debug("success:" + response.toString());
                    }

                    @Override
                    public void onFailure(ListBean<WithDrawRecordModel> response) {
                        LogUtil.debug("failure:" + response.toString());
                    }
                });
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Reacts to string events and ignores any other string. Logout resets the newbie section and
     * message icon by hand and marks the user as a newbie. Login re-reads the newbie flag and
     * reloads points, mall URL and unread state. An investment or points-store event marks the
     * user as no longer new and reloads points.
     */
    public void onEventMainThread(String message) {
        if (TextUtils.equals(message, "logout")) {
            newsText.setText("新手攻略");
            newsTextView.setText("新手攻略");
            if (useLocalIcons) {
                newsImageView.setImageResource(R.drawable.home_newperson);
                newsIconView.setImageResource(R.drawable.home_newperson);
            } else {
                newsImageView.setImageResource(R.drawable.home_xsgl);
                newsIconView.setImageResource(R.drawable.home_xsgl);
            }
            isNewUser = true;
            setLeftIcon(R.drawable.home_news);
        } else if (TextUtils.equals(message, "login")) {
            isNewUser = getJojoApplication().isNewInvestor();
            updateNewbieSection();
            LogUtil.info("投资新手：：：" + isNewUser);
            loadUserLevelPoints();
            loadMallUrl();
            loadUnreadState();
        } else if (TextUtils.equals(message, "invest_success")
                || TextUtils.equals(message, "point_store_page")) {
            isNewUser = false;
            updateNewbieSection();
            loadUserLevelPoints();
        }
    }

    // 从URL中获取图片
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } else {
                bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = new Message();
        message.what = 0;
        message.obj = bitmap;
        messageHandler.sendMessage(message);
        return bitmap;
    }

    /**
     * Loads the ad into the dialog's image view, shows the dialog and at once records today's date
     * in CacheManager and in the application. The daily check in handleLinkSource then skips the
     * ad for the rest of the day, even if the dialog is closed without a click.
     */
    public void showAdvertisement(SimpleDraweeView imageView, String adImageUrl,
                                  final int width, final String currentDate,
                                  final String linkUrl) {

        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
                // Fresco may report no image info; the view then keeps its previous size.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int weight = imageInfo.getWidth();

                // Width is fixed and height is scaled to keep the picture's aspect ratio, e.g. an
                // 864 px target and a 600 x 800 image give 800 * 864 / 600 = 1152 px.
                params.width = width;
                params.height = (int) ((float) (height * width) / weight);
                imageView.setLayoutParams(params);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                LogUtil.debug("Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(adImageUrl))
                .build();

        imageView.setController(controller);
        adDialog.show();
        CacheManager.getInstance(context).putString("currentTime", currentDate);
        getJojoApplication().setCurrentTime(currentDate);

        adDialog.setCallback(new ScreenAdvertisingDialog.OnAdvertisingListener() {

            @Override
            public void onImageClick(View v) {
                // A click acts only on a non-empty link that UrlRouter accepts. Links to the host
                // checked below need login and are rebuilt per user through MzwUrlUtils; other
                // links open as given. The dialog is dismissed in every case, including after a
                // failed URL build.
                if (!TextUtils.isEmpty(linkUrl) && UrlRouter.isValidUrl(linkUrl)) {
                    if (linkUrl.contains("m.maizuo.com")) {
                        if (isLoggedIn()) {
                            String mmUrl = null;
                            try {
                                mmUrl = MzwUrlUtils.buildMzwUrl(JojoApplication.getInstance()
                                        .getUid());
                                UrlRouter.openUrl(getContext(), mmUrl, "卖座网", 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            LoginUtils.goToLogin(context);
                        }
                    } else {
                        UrlRouter.openUrl(context, linkUrl, "");
                    }
                }
                adDialog.dismiss();
            }

            @Override
            public void onCloseClick(View v) {
                adDialog.dismiss();
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            adDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Posts a JSON login with fixed form fields and the client-type header, then writes the
     * response to the log and standard output.
     */
    private void debugLogin() {
        ApiClient api = ApiClientProvider.getClient(this);
        Map<String, String> params = new HashMap<>();
        params.put("userName", "10000000000");
        params.put("pwd", "YOUR_PASSWORD");
        params.put("channel", "0");
        params.put("channelContent", "0");

        Map<String, String> headers = new HashMap<>();
        headers.put("TB-ClientType", "4");

        api.postJson("User/Login", params, headers,
                new ResponseCallback<Bean<LoginModel>>(context,
                        new TypeReference<Bean<LoginModel>>() {
                        }.getType(), false, true) {
                    @Override
                    public void onSuccess(Bean<LoginModel> response) {
                        LogUtil.debug("success:" + response.toString());
                        System.out.println("success:" + response.toString());
                    }

                    @Override
                    public void onFailure(Bean<LoginModel> response) {
                        LogUtil.debug("failure:" + response.toString());
                        System.out.println("failure:" + response.toString());
                    }
                });
    }

}
