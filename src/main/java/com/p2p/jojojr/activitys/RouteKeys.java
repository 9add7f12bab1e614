/*
 * Defines the route URIs used to open screens through the hybrid router. Each uses the jojo
 * scheme, a host naming a group (pay, invest, amount, setting, user, main, gestturespassword or
 * scanqrcode) and a path naming the screen. Callers pass these strings to Router, as MainActivity
 * does with ROUTE_LOGIN. Grouping in the file follows the comments, but the host in each value
 * decides the group, and some constants sit away from their host's neighbours.
 */
package com.p2p.jojojr.activitys;

public class RouteKeys {

    // 充值
    public static final String ROUTE_DETAILS_COLLECTION = "jojo://pay/detailsCollection";
    /**
     * Pay-host routes. URI paths are case-sensitive, so mixed-case paths such as detailsCollection
     * must be used exactly as written.
     */
    public static final String ROUTE_RECHARGE = "jojo://pay/recharge";
    public static final String ROUTE_REPLACE_BANK_CARD = "jojo://pay/replacebankcard";
    public static final String ROUTE_ALREADY_BOUND_RECHARGE = "jojo://pay/alreadybundcardrecharge";
    public static final String ROUTE_DO_RECHARGE = "jojo://pay/dorecharge";
    public static final String ROUTE_PAY_SUCCESS = "jojo://pay/success";

    // 投资
    public static final String ROUTE_INVEST_CAL = "jojo://invest/investCal";
    public static final String ROUTE_INVEST_DETAIL = "jojo://invest/investDetail";
    public static final String ROUTE_INVEST_PHOTO = "jojo://invest/investPhoto";
    public static final String ROUTE_INVEST_ORDER = "jojo://invest/investOrder";
    /**
     * Unlike its neighbours, this path is a class-style name in upper camel case and must keep
     * that exact spelling.
     */
    public static final String ROUTE_INVEST_RECORD = "jojo://invest/InvestRecordFragment";
    public static final String ROUTE_INVEST_SUCCESS = "jojo://invest/investSuccess";

    // 我的资产
    public static final String ROUTE_AMOUNT_DETAIL = "jojo://amount/amountDetail";
    public static final String ROUTE_CASH_RECORD = "jojo://amount/cashRecord";
    public static final String ROUTE_POINT = "jojo://amount/point";
    public static final String ROUTE_POINT_RULE = "jojo://amount/pointRule";
    public static final String ROUTE_REWARD = "jojo://amount/reward";
    public static final String ROUTE_TICKET = "jojo://amount/ticket";
    public static final String ROUTE_USER_INVEST_RECORD = "jojo://amount/userInvestRecord";
    public static final String ROUTE_USER_INVEST_RECORD_DETAIL = "jojo://amount/userInvestRecordDetail";

    // 设置
    public static final String ROUTE_FEEDBACK = "jojo://setting/feedback";

    /**
     * These routes sit outside the commented groups. ROUTE_INVEST_CLAIM and ROUTE_GIFT_AWARD use
     * the invest and amount hosts even though they are listed among user-host routes.
     */
    public static final String ROUTE_REG_SUCCESS = "jojo://user/regSuccess";
    public static final String ROUTE_SEARCH_FUND_TYPE = "jojo://user/searchFundType";
    public static final String ROUTE_SPECIFIC_FUND_TYPE = "jojo://user/specificFundType";
    public static final String ROUTE_INVEST_CLAIM = "jojo://invest/claim";
    public static final String ROUTE_GIFT_AWARD = "jojo://amount/giftAward";
    /**
     * Shares the main host with ROUTE_GUIDE, ROUTE_HOME and ROUTE_WEB further down.
     */
    public static final String ROUTE_WELCOME = "jojo://main/wel";

    // 我的奖励
    public static final String ROUTE_RECOMMEND_REWARD = "jojo://amount/recomreward";
    public static final String ROUTE_INVEST_INCENTIVE = "jojo://amount/investIncent";
    /**
     * Uses the invest host although it is listed with the amount-host reward routes.
     */
    public static final String ROUTE_INVEST_AUDIT = "jojo://invest/audit";

    //手势密码设置
    public static final String ROUTE_GESTURE_PASSWORD = "jojo://gestturespassword/gestturespassword";
    /**
     * Both gesture routes use the same spelling for host and path segment, and that spelling must
     * stay as it is to match.
     */
    public static final String ROUTE_LOGIN_GESTURE = "jojo://gestturespassword/logingesttures";

    public static final String ROUTE_INVITE_FRIENDS = "jojo://user/invitefriends";

    // 扫二维码
    public static final String ROUTE_QR_CAPTURE = "jojo://scanqrcode/capture";
    /**
     * The scanqrcode host carries exactly two paths, capture and skip.
     */
    public static final String ROUTE_QR_SKIP = "jojo://scanqrcode/skip";

    // 未绑定三方账号
    public static final String ROUTE_THIRD_NOT_BOUND = "jojo://user/thirdnotbund";
    public static final String ROUTE_ACTIVITY_SUCCESS = "jojo://user/activitysuccess";
    public static final String ROUTE_ALREADY_NUMBER = "jojo://user/alreadynumber";


    // 充值记录
    public static final String ROUTE_RECHARGE_RECORD = "jojo://pay/rechargerecord";

    /**
     * Uses the amount host although it sits apart from the other asset routes above.
     */
    public static final String ROUTE_SWEEP_LOGIN = "jojo://amount/sweeplogin";

    /**
     * The invest-host and user-host routes here are not part of the groups above them.
     */
    public static final String ROUTE_INVEST_CAPACITY = "jojo://invest/investcapacity";
    public static final String ROUTE_INTELLIGENT = "jojo://user/intelligent";

    public static final String ROUTE_GUIDE = "jojo://main/guide";
    public static final String ROUTE_HOME = "jojo://main/home";
    public static final String ROUTE_WEB = "jojo://main/web";

    /**
     * MainActivity opens this route with its login request code when the fourth tab is tapped
     * while logged out.
     */
    public static final String ROUTE_LOGIN = "jojo://user/login";
    public static final String ROUTE_REGISTER = "jojo://user/register";
    public static final String ROUTE_ADD_BANK = "jojo://user/addBank";
    public static final String ROUTE_AUTH = "jojo://user/auth";
    public static final String ROUTE_FORGET_PASSWORD = "jojo://user/forgetPasswd";
    public static final String ROUTE_CHANGE_PASSWORD = "jojo://user/changePasswd";
    public static final String ROUTE_FIND_PASSWORD = "jojo://user/findPasswd";
    public static final String ROUTE_MESSAGE = "jojo://user/msg";
    public static final String ROUTE_MESSAGE_CENTER = "jojo://user/msgcenter";
    public static final String ROUTE_NEW_PHONE = "jojo://user/newPhone";
    public static final String ROUTE_RECEIVE_PASSWORD = "jojo://user/receiverPasswd";

    /**
     * Together with ROUTE_FEEDBACK, these four make up every setting-host route in this class.
     */
    public static final String ROUTE_SETTING_HOME = "jojo://setting/home";
    public static final String ROUTE_SETTING_SECURE = "jojo://setting/secure";
    public static final String ROUTE_SETTING_VERIFY = "jojo://setting/verfy";
    public static final String ROUTE_SETTING_BIND_PHONE = "jojo://setting/bindPhone";

    /**
     * Pay-host card and withdrawal routes. Together with the recharge group, ROUTE_RECHARGE_RECORD
     * and the route below, they form the whole pay host here.
     */
    public static final String ROUTE_CARD_LIST = "jojo://pay/cardList";
    public static final String ROUTE_CARD_ADD = "jojo://pay/cardAdd";
    public static final String ROUTE_ADD_CARD_LIST = "jojo://pay/addCardList";
    public static final String ROUTE_BIND_BANK_CARD = "jojo://pay/bandbankcard";
    public static final String ROUTE_CASH_DRAW = "jojo://pay/cashDraw";
    public static final String ROUTE_CASH_ADD_CARD = "jojo://pay/cashAddCard";

    /**
     * The last pay-host route; its value keeps its mixed-case path exactly as written.
     */
    public static final String ROUTE_PRESENTATION_RECORD = "jojo://pay/presentationRecord";
}
