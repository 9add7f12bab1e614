/*
 * Relative endpoint paths of two segments for the JSON API, plus the fallback base used by
 * ApiClientImpl.baseUrl(). ApiClientImpl joins base and path by plain concatenation, inserting no
 * slash, so the base must carry any separator. Each path is sent exactly as written, letter case
 * included. Several constants hold identical values under different names. Each is independent, so
 * editing one leaves its twins unchanged.
 */
package com.sysaro.base.http.api;

public class ApiPaths {
    public static final String baseUrl = "";
    /**
     * Read by ApiClientImpl.baseUrl() only when JojoApplication.testUrl is still null after the
     * configuration lookup.
     */
    public static final String basePath = baseUrl;
    private static final String apiPrefix = "api/";

    public static final String bindCardInfoPath = "User/GetBindCardInfoFromUser";

    public static final String feeOfWithdrawPath = "Capital/FeeOfWithdraw";

    public static final String cancelWithdrawPath = "Capital/CancelWithdraw";

    public static final String doWithdrawPath = "Capital/DoWithdraw";

    public static final String allBanksPath = "SystemSetting/GetAllBanks";

    public static final String bindBankCardPath = "User/BindBankCard";

    /**
     * Same value as allCouponsAltPath and allCouponsPath.
     */
    public static final String allCouponsSecondPath = "UserManage/GetAllCoupons";

    public static final String emptyPath = "";

    public static final String blankPathOne = "";

    public static final String blankPathTwo = "";

    public static final String allCouponsAltPath = "UserManage/GetAllCoupons";

    public static final String availableBidTypePath = "bid/AvailableBidType";

    public static final String newYearSkinPath = "Base/NewYearSSkin";

    public static final String homePageConfigPath = "SystemSetting/HomePageConfig";

    public static final String receiveInterestResultPath = "Investment/GetReceiveInterestResult";

    /**
     * These three repeat couponListPath, userAccountInfoPath and userLevelPointsPath below, value
     * for value.
     */
    public static final String couponListAltPath = "UserManage/GetCouponList";
    public static final String userAccountInfoAltPath = "Capital/GetUserAccountInfo";
    public static final String userLevelPointsAltPath="UserManage/GetUserLevelPoints";

    public static final String userAccountInfoPath = "Capital/GetUserAccountInfo";

    /**
     * Distinct from doWithdrawPath, which is Capital/DoWithdraw.
     */
    public static final String withdrawPath = "Capital/Withdraw";

    public static final String userLevelPointsPath = "UserManage/GetUserLevelPoints";

    public static final String loginPath = "User/Login";

    public static final String userAuthInfoPath = "User/UserAuthInfo";

    public static final String userPointsListPath = "UserManage/GetUserPointsList";

    public static final String signUpPath = "User/SignUp";

    /**
     * Four validation-code endpoints follow, three under User and one under Register, each a
     * separate path string.
     */
    public static final String sendValidateCodePath = "User/SendValidateCode";

    public static final String sendValidateCodeWithoutNePath = "User/SendValidateCodeWithoutNE";

    public static final String sendValidateCodeForNotExistedPath = "User/SendValidateCodeForNotExisted";

    public static final String sendValidateCodeForResetPwdPath = "Register/SendValidateCodeForResetPwd";

    public static final String resetPwdByPhonePath = "Register/ResetPwdByPhone";


    /**
     * Paths under the SecuritySetting segment run down to deleteGesturePath. SecurityUrls uses a
     * lowercase securitysettings segment with a {1} placeholder instead.
     */
    public static final String checkPhoneCodePath = "SecuritySetting/CheckPhoneCode";

    public static final String bindMobilePath = "SecuritySetting/BindMobile";

    public static final String realNameCertificationPath = "SecuritySetting/RealNameCertification";

    public static final String setLoginPasswordPath = "SecuritySetting/SetLoginPassword";

    public static final String checkIdCardNumberPath = "SecuritySetting/CheckUserIDCardNumber";

    public static final String resetTransPwdByPhonePath = "SecuritySetting/ResetTransPwdByPhone";

    public static final String resetTransPwdByIdCardPath = "SecuritySetting/ResetTransPwdByIDCard";

    public static final String setTransactionPwdPath = "SecuritySetting/SetTransactionPwd";

    public static final String setGesturePath = "SecuritySetting/SetGesture";

    public static final String deleteGesturePath = "SecuritySetting/DeleteGesture";

    public static final String capitalPath = "Capital/Capital";

    public static final String bidingInvestmentPath = "Investment/BidingInvestment";
    public static final String paymentInvestmentPath = "Investment/PaymentInvestment";

    public static final String finishedInvestmentPath = "Investment/FinishedInvestment"; //已完成回款

    /**
     * Lowercase investment segment, unlike the Investment paths around it, and it is sent as
     * written.
     */
    public static final String paymentDetailPath = "investment/PaymentDetail";

    public static final String goodListPath = "UserManage/GetGoodList";//商品兑换列表

    public static final String investmentRewardListPath = "UserManage/GetInvestmentRewardList";//投资奖励

    public static final String scanQrLoginPath = "User/ScanQRLogin";    //扫码登录

    public static final String isPhoneExistedPath = "User/IsPhoneExisted";

    public static final String referrerRewardListPath = "UserManage/GetReferrerRewardList"; //推广奖励

    public static final String checkUserNameExistPath = "Register/CheckUserNameExist";

    /**
     * Payment paths use two segments, BaoPay and NewPay.
     */
    public static final String confirmPaymentPath = "BaoPay/ConfirmPaymentAction";
    public static final String rechargeInfoListPath = "Capital/GetRechargeInfoList";

    public static final String versionPath = "SystemSetting/Version";
    public static final String unbindBankCardPath = "User/UnbindBankCard";

    public static final String prepaymentPath = "BaoPay/PrepaymentAction";

    public static final String paySmsRequestPath = "NewPay/PaySmsRequest";

    public static final String payConfirmRequestPath = "NewPay/PayConfirmRequest";

    public static final String investStatusCountPath = "Investment/InvestStatusCount";

    public static final String linkSourcePath = "SystemSetting/LinkSource";

    /**
     * Lowercase bid segment, while the neighbouring Bid paths are capitalized.
     */
    public static final String borrowDetailsPath = "bid/BorrowDetails";

    public static final String assessmentInfoPath = "RiskAssessment/GetAssessmentInfo";

    /**
     * Same value as linkSourcePath.
     */
    public static final String linkSourceAltPath = "SystemSetting/LinkSource";

    public static final String recommendBidsPath = "Bid/RecommendBids";

    public static final String newAvailableBidPath = "Bid/NewAvailableBid";

    public static final String bidInvestInfoPath = "Bid/BidInvestInfo";

    public static final String investPath = "Investment/Invest";

    public static final String couponListPath = "UserManage/GetCouponList";//投资劵

    public static final String messageListPath = "Message/GetMessageList";

    public static final String setMessageReadPath = "Message/SetMessageRead";

    public static final String allCouponsPath = "UserManage/GetAllCoupons";

    public static final String userMallUrlPath = "SystemSetting/GetUserMallUrl";

    public static final String articleListPath = "News/GetArticleList";

}
