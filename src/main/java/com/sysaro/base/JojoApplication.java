/*
 * Holds the process-wide login and account state, loads it from the preference cache, starts
 * analytics and push setup, and keeps a stack of live activities that can be finished in bulk.
 * onCreate stores the instance and opens the preference cache before it registers a lifecycle
 * callback. That callback reloads the stored user fields and the test endpoint values each time
 * the welcome screen resumes, so the getters return defaults until then. Only setNewYear writes
 * through to preferences; clearUserInfo resets the account fields in memory and wipes the cache.
 * Activities are tracked only through explicit addActivity and removeActivity calls.
 */
package com.sysaro.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uiapi.ChatUiFacade;
import cn.xiaoneng.xpush.PushUtil;

import com.sysaro.base.manager.ApiConfig;
import com.sysaro.base.manager.CacheManager;
import com.sysaro.base.utils.LogUtil;
import com.sysaro.base.utils.third.ButterKnifeHelper;
import com.sysaro.base.utils.third.FrescoHelper;
import com.p2p.jojojr.activitys.MainActivity;
import com.p2p.jojojr.activitys.splash.WelcomeActivity;
import com.p2p.jojojr.bean.v13.GetUserLevelPointBean;
import com.p2p.jojojr.fragments.HomePageFragment;
import com.p2p.jojojr.utils.AnalyticsUtils;
import com.p2p.jojojr.utils.JpushHelper;
import com.p2p.jojojr.utils.StatisticsHelper;

import java.util.Iterator;
import java.util.Stack;

public class JojoApplication extends MultiDexApplication {

    /**
     * Assigned the running application in onCreate; getInstance hands this back.
     */
    private static JojoApplication instance;

    /**
     * Read from ApiConfig on every welcome-screen resume, so it stays null before that screen
     * first resumes; testApiKey below is filled the same way.
     */
    public static String testUrl = null;

    public static String testApiKey = null;

    /**
     * SharedPreferences工具
     */
    private CacheManager preferenceManager;
    /**
     * 用户信息
     */
    private String userId;
    /**
     * Stored without a scheme; getAuthorization adds the Bearer prefix when building the header
     * value.
     */
    private String token;
    private boolean authToken;
    private String idCard;
    private String userPhoneNum;
    private String userAccount;
    private String realName;
    private String mallUrl;
    /**
     * Loaded with getFloat, so after a restart the balance carries only float precision even
     * though the field is a double.
     */
    private double balance;
    private String gesturePassword;
    private int couponCount;
    private int thirdRechargeType;

    private String currentTime;

    private String salesType;
    private String employeeType;
    private boolean bindCard;
    private boolean newInvestor;
    private boolean newYear;
    private PackageManager packageManager;
    private String assessmentId;
    private boolean canAssessAgain;
    private String remainAssessTimes;
    private String riskLevelId;

    private GetUserLevelPointBean userLevelPoint;

    /**
     * Filled only by addActivity. finishAllActivities sets it to null, and addActivity builds a
     * new stack on its next call.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();

    public boolean isCanAssessAgain() {
        return canAssessAgain;
    }

    public void setCanAssessAgain(boolean canAssessAgain) {
        this.canAssessAgain = canAssessAgain;
    }

    public String getRemainAssessTimes() {
        return remainAssessTimes;
    }

    public void setRemainAssessTimes(String remainAssessTimes) {
        this.remainAssessTimes = remainAssessTimes;
    }

    public String getRiskLevelId() {
        return riskLevelId;
    }

    public void setRiskLevelId(String riskLevelId) {
        this.riskLevelId = riskLevelId;
    }

    public String getAssessmentId() {
        return assessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public boolean isNewYear() {
        return newYear;
    }

    public void setNewYear(boolean newYear) {
        this.newYear = newYear;
        // The only setter in this class that also persists its value, under the same key the
        // welcome-screen reload reads.
        preferenceManager.putBoolean("newYear", newYear);
    }

    public boolean isNewInvestor() {
        return newInvestor;
    }

    public void setNewInvestor(boolean newInvestor) {
        this.newInvestor = newInvestor;
    }

    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public String getAuthorization() {
        // Joins the scheme and the current token, e.g. a token abc gives "Bearer abc".
        return "Bearer " + token;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public int getThirdRechargeType() {
        return thirdRechargeType;
    }

    public void setThirdRechargeType(int thirdRechargeType) {
        this.thirdRechargeType = thirdRechargeType;
    }

    public GetUserLevelPointBean getUserLevelPoint() {

        // Never returns null. When nothing is set, each call returns a new empty bean that is not
        // stored, so changes made to it are lost.
        return userLevelPoint != null ? userLevelPoint : new GetUserLevelPointBean();
    }

    public void setUserLevelPoint(GetUserLevelPointBean userLevelPoint) {
        this.userLevelPoint = userLevelPoint;
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        // salesType, employeeType, newYear and currentTime keep their values in memory. The clear
        // below still wipes all stored preferences, newYear included.
        userId = null;
        // Reset to the empty string rather than null, which matches the "" default used when the
        // field is reloaded from preferences.
        userAccount = "";
        realName = null;
        userLevelPoint = null;
        bindCard = false;
        newInvestor = false;
        token = null;
        authToken = false;
        idCard = null;
        userPhoneNum = null;
        balance = 0;
        gesturePassword = null;
        thirdRechargeType = 0;
        couponCount = 0;
        assessmentId = null;
        canAssessAgain = false;
        remainAssessTimes = null;
        riskLevelId = null;
        // Runs after the in-memory reset, so the next welcome-screen resume loads only defaults
        // and not the old login.
        CacheManager.getInstance(JojoApplication.this).clear();
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public String getGesturePassword() {
        return gesturePassword;
    }

    public void setGesturePassword(String gesturePassword) {
        this.gesturePassword = gesturePassword;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAuthToken() {
        return authToken;
    }

    public void setAuthToken(boolean authToken) {
        this.authToken = authToken;
    }

    public String getUid() {
        return userId;
    }

    public void setUid(String userId) {
        this.userId = userId;
    }

    public boolean hasUserId() {
        // Both a null id and an empty id count as no user.
        return !TextUtils.isEmpty(userId);
    }

    /**
     * Returns the live stack rather than a copy, so callers that change it change the tracked set.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Returns the object that onCreate stored.
     */
    public static JojoApplication getInstance() {
        if (null == instance) {
            instance = new JojoApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {

        // Image setup runs before super.onCreate. The instance and the preference cache are set
        // before the callback registration, because the callback reads them.
        FrescoHelper.init(this);
        super.onCreate();
        instance = this;
        // Must be ready before any activity resumes, since the welcome-screen branch of the
        // callback reads every stored field through it.
        preferenceManager = CacheManager.getInstance(instance);
        ButterKnifeHelper.disableDebug();

        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        //初始化客服聊天SDK
        ChatUiFacade.getInstance().init(
                getApplicationContext(),
                HomePageFragment.serviceAccount,
                HomePageFragment.chatKey);
        // Notifications raised through PushUtil open ChatActivity; icon 0 and a null sound are
        // stored exactly as given.
        PushUtil.notificationActivity = ChatActivity.class;
        PushUtil.notificationIcon = 0;
        PushUtil.notificationSound = null;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Runs on every resume of the welcome screen, not only the first one. Each time it
            // overwrites the fields below with their stored values, replacing any in-memory
            // changes that were never persisted.
            if (TextUtils.equals(activity.getClass().getSimpleName(), WelcomeActivity.class.getSimpleName())) {

                //获取存储SharePreferences中的用户相关信息
                userId = preferenceManager.getString("uid", null);
                token = preferenceManager.getString("token", null);
                authToken = preferenceManager.getBoolean("authToken", false);
                bindCard = preferenceManager.getBoolean("isBindCard", false);
                newInvestor = preferenceManager.getBoolean("isNewInvestor", false);
                idCard = preferenceManager.getString("idCard", null);
                userPhoneNum = preferenceManager.getString("userPhoneNum", null);
                // The float read from preferences is widened to double on assignment.
                balance = preferenceManager.getFloat("balance", 0.0F);
                gesturePassword = preferenceManager.getString(
                        "gesturespassword", null);
                currentTime = preferenceManager.getString("currentTime", null);
                salesType = preferenceManager.getString("salesType", null);
                employeeType = preferenceManager.getString("employeeType", null);
                thirdRechargeType = preferenceManager.getInt("thirdrechargetype", 0);
                couponCount = preferenceManager.getInt("couponcount", 0);
                // The empty-string default differs from the null defaults of the other string
                // fields and matches what clearUserInfo sets.
                userAccount = preferenceManager.getString("user_account", "");
                newYear = preferenceManager.getBoolean("newYear", false);
                canAssessAgain = preferenceManager.getBoolean("CanAssessAgain", false);
                remainAssessTimes = preferenceManager.getString("remainAssessTimes", null);
                riskLevelId = preferenceManager.getString("riskLevelId", null);

                // Endpoint overrides come from ApiConfig rather than from the user preferences
                // loaded above.
                ApiConfig apiConfig = ApiConfig.getInstance(JojoApplication.this);
                testUrl = apiConfig.getValue("test_url_key");
                testApiKey = apiConfig.getValue("test_api_key");

                StatisticsHelper.disableDebugMode();
                StatisticsHelper.enableErrorReporting();
                // Push setup happens on the welcome screen rather than in onCreate. The alias is
                // set only when a user id was loaded.
                JpushHelper.initJpush(instance);
                if (!TextUtils.isEmpty(userId)){
                    // Hyphens are removed before the id becomes the alias, e.g. a-b-c becomes abc.
                    JpushHelper.setJpushAlias(instance, userId.replace("-", ""));
                }
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only logs. Entries leave activityStack only through removeActivity or the finish-all
            // path.
            LogUtil.log("onActivityDestroyed~~~");
        }
    };


    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.log("onTerminate~~~");
        // Undoes the registration made in onCreate.
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.log("onTrimMemory~~~");
        // Only the level sent when the app's UI is no longer visible releases memory; other trim
        // levels are only logged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            releaseMemory();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.log("onLowMemory~~~");
        // Heap in use is computed as total minus free bytes of the runtime.
        LogUtil.d("当前占用内存:"+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory()));
        releaseMemory();
    }


    public void releaseMemory() {
        LogUtil.print("releaseMemory");
        // Frees only the image pipeline's memory cache; the user state and the activity stack stay
        // as they are.
        FrescoHelper.clearMemoryCache(this);

    }

    /**
     * Compares each running process with this process's pid and returns its name, or null when no
     * entry matches.
     */
    String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();

        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo procInfo : am .getRunningAppProcesses()) {

            if (procInfo.pid == pid) {

                return procInfo.processName;
            }
        }

        return null;
    }

    /**
     * add Activity
     */
    public void addActivity(Activity activity) {

        // Rebuilds the stack after finishAllActivities has set it to null.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // There is no duplicate check, so adding the same activity twice keeps two entries, and
        // removeActivity then takes out only the first one.
        activityStack.add(activity);
    }

    /**
     * remove Activity
     */
    public void removeActivity(Activity activity) {
        // A null activity is ignored. Removing an activity that is not tracked leaves the stack
        // unchanged.
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * get current Activity
     */
    public Activity getTopActivity() {
        // The last element is the most recently added activity; Stack.lastElement throws
        // NoSuchElementException when the stack is empty.
        Activity activity = activityStack.lastElement();
        return activity;
    }


    /**
     * finish all activity
     */
    @SuppressWarnings("deprecation")
    public void finishAllActivities() {
        if (activityStack == null) {
            return;
        }

        if (activityStack.size() == 0) {
            return;
        }

        // Finishes in insertion order, oldest first, and skips null entries. The size is read once
        // before the loop starts.
        for (int i = 0, size = activityStack.size(); i < size; ++i) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
        // After this the field is null, so later calls return at the first guard until addActivity
        // creates a new stack.
        activityStack = null;
    }

    @SuppressWarnings("deprecation")
    public void finishOtherActivities(String page) {
        if (activityStack != null && activityStack.size() > 0) {
            // Keeps MainActivity and any activity whose parent is MainActivity, matched by simple
            // class name. Every other tracked activity is finished, but finish does not remove it
            // from the stack here.
            Iterator iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = (Activity) iterator.next();
                if (TextUtils.equals(activity.getClass().getSimpleName(), MainActivity.class.getSimpleName())||
                        (activity.getParent() != null&& TextUtils.equals(activity.getParent().getClass().getSimpleName(), MainActivity.class.getSimpleName()))){
                    continue;
                }
                activity.finish();
            }
        }
        // The page event is sent even when there were no tracked activities to finish.
        AnalyticsUtils.onEvent(page);
    }

    @SuppressWarnings("deprecation")
    public void finishOtherActivitiesWithCode(String page) {
        if (activityStack != null && activityStack.size() > 0) {
            Iterator iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = (Activity) iterator.next();
                if (TextUtils.equals(activity.getClass().getSimpleName(), MainActivity.class.getSimpleName())||
                        (activity.getParent() != null&& TextUtils.equals(activity.getParent().getClass().getSimpleName(), MainActivity.class.getSimpleName()))){
                    continue;
                }
                activity.finish();
            }
        }
        // Clears activities the same way as finishOtherActivities, then sends a fixed event id
        // before the page event.
        AnalyticsUtils.onEvent("0x10002");
        AnalyticsUtils.onEvent(page);
    }

    /**
     * exit app
     */

    public void exitApp() {
        try {
            finishAllActivities();
            // Exits the process right after the finish calls are issued. Any exception is
            // swallowed, and if one is thrown before this line the exit is skipped without any
            // log.
            System.exit(0);
        } catch (Exception e) {

        }
    }

    public void setUserAccount(String account) {
        this.userAccount = account;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * 当前登录状态，供调试日志使用
     */
    public String getDebugInfo() {
        // Builds a one-line summary of the login fields and the number of tracked activities.
        return "uid=" + userId + ", account=" + userAccount + ", authToken=" + authToken
                + ", bindCard=" + bindCard + ", salesType=" + salesType + ", activities=" + activityStack.size();
    }
}
