/*
 * Names the analytics event keys reported for user actions, as plain string constants grouped by
 * screen. Each value is the key that is reported, so renaming a constant changes nothing at
 * runtime, while changing a value changes the reported key.
 */
package com.p2p.jojojr.stats;

/**
 * 统计事件键
 */
public class EventKeys {


    // 我的界面
    public static final String EVENT_USER_SETTING_CLICK = "user_page_setting_click";    // 设置
    /**
     * Click keys on this page share the user_page_ prefix, while the success keys between them
     * carry no page prefix.
     */
    public static final String EVENT_USER_RECHARGE_CLICK = "user_page_recharge_click";    // 充值
    public static final String EVENT_RECHARGE_SUCCESS = "recharge_success";// 充值成功
    public static final String EVENT_USER_WITHDRAW_CLICK = "user_page_withdraw_click";    // 提现
    public static final String EVENT_WITHDRAW_SUCCESS = "withdraw_success";// 提现成功
    /**
     * From here on, the user-page keys drop the page prefix and start with user_ or the feature
     * name.
     */
    public static final String EVENT_USER_INVEST_RECORD = "user_invest_record";    // 投资记录
    public static final String EVENT_USER_CASH_LIST_CLICK = "user_cash_list_click";    // 我的资产
    public static final String EVENT_USER_COUPON_CLICK = "user_coupon_click";            // 优惠券
    public static final String EVENT_USER_CARD_CLICK = "user_card_click";            // 卡信息
    public static final String EVENT_USER_POINT = "user_point";            // 积分活动
    public static final String EVENT_POINT_RULE = "point_rule";            // 积分活动规则
    /**
     * Setting keys share the setting_ prefix, which is independent of the setting-host route
     * values.
     */
    public static final String EVENT_SETTING_FEEDBACK = "setting_feed_back";            // 反馈和建议
    public static final String EVENT_SETTING_CONTACT_US = "setting_contact_us";            // 联系我们
    public static final String EVENT_SETTING_LOGOUT = "setting_logout";            // 退出登录
    public static final String EVENT_SETTING_SECURE = "setting_secure";            // 安全验证

    // 登陆界面
    public static final String EVENT_LOGIN_CLICK = "login_page_login_click";
    /**
     * Login page keys share the login_page_ prefix. The register and find-password success keys
     * below end in _event instead.
     */
    public static final String EVENT_REGISTER_CLICK = "login_page_register_click";
    public static final String EVENT_FIND_PASSWD_CLICK = "login_page_find_passwd_click";
    // 注册界面
    public static final String EVENT_REGISTER_SUCCESS = "register_page_register_success_event";
    // 忘记密码界面
    public static final String EVENT_FIND_PASSWD_SUCCESS = "findpasswd_page_findsuccess_event";

    // 首页
    public static final String EVENT_HOME_BANNER = "home_page_banner_event";

    /**
     * Home page keys share the home_page_ prefix; the banner, notice and more-notices keys end in
     * _event, and the invest key ends in _click.
     */
    public static final String EVENT_HOME_NOTICE = "home_page_notice_event";

    public static final String EVENT_HOME_NOTICE_MORE = "home_page_noticemore_event";
    public static final String EVENT_HOME_INVEST_CLICK = "home_page_invest_click";

    // 投资下标签
    public static final String EVENT_INVEST_LIST_TAB_CLICK = "invest_list_tab_click";

    // 投资列表
    public static final String EVENT_INVEST_LIST_CLICK = "invest_list_click";

    /**
     * These click keys have no page prefix even though they are listed under the invest list
     * group.
     */
    public static final String EVENT_INVEST_DESC_CLICK = "invest_desc_click";
    public static final String EVENT_INVEST_AUTH_CLICK = "invest_auth_click"; //认证过程
    public static final String EVENT_QA_CLICK = "qa_click"; //  常见问题

    // 投资记录
    public static final String EVENT_INVEST_RECORD = "invest_record";

    // 我要债权
    public static final String EVENT_INVEST_CLAIM = "invest_claim";

    // 投资计算器
    public static final String EVENT_INVEST_CAL = "invest_cal";


    /**
     * The button key for paying an investment; its outcomes are reported through the two
     * invest_pay_ keys further down.
     */
    public static final String EVENT_INVEST_TO_PAY = "invest_to_pay"; // 马上投资

    // 充值去支付
    public static final String EVENT_RECHARGE_TO_PAY = "recharge_to_pay_";

    /**
     * The three xs_ keys report one recharge's outcome as separate events for success, failure and
     * waiting.
     */
    public static final String EVENT_XS_RECHARGE_SUCCESS = "xs_recharge_success";
    public static final String EVENT_XS_RECHARGE_FAIL = "xs_recharge_fail";
    public static final String EVENT_XS_RECHARGE_WAIT = "xs_recharge_wait";

    /**
     * The invest outcome keys: one reports success and the other reports failure.
     */
    public static final String EVENT_INVEST_PAY_SUCCESS = "invest_pay_success"; // 投资成功
    public static final String EVENT_INVEST_PAY_ERROR = "invest_pay_error"; // 投资失败

    /**
     * Key for clicks on the active page; no other key here uses the active_page_ prefix.
     */
    public static final String EVENT_ACTIVE_CLICK = "active_page_click";


    /**
     * This user-page key sits apart from the other user_page_ keys at the top, so grouping by
     * prefix does not follow file order.
     */
    public static final String EVENT_USER_MSG_CLICK = "user_page_msg_click";

}
