/*
 * Builds absolute page URLs by prefixing file names with a base read from the app's ApiConfig
 * under test_page_url_key. Every URL field is a static final computed during class initialization.
 * The prefix is therefore fixed by whatever configuration can be read the first time the class is
 * touched, and later configuration changes never reach these fields.
 */
package com.sysaro.base.http;

import com.sysaro.base.JojoApplication;
import com.sysaro.base.manager.ApiConfig;

/**
 * define webpage urls
 */
public class WebPageUrls {
    public static final String baseUrl = "";
    /**
     * Static fields initialize in textual order, and this one is not a compile-time constant. A
     * page URL declared above it would see null and start with the text null, so keep page URLs
     * below this line.
     */
    public static final String baseUrlPrefix = pageBase() + baseUrl;
    public static final String blankPage = baseUrl + "";

    /**
     * 网页地址的前缀：随应用发布的设置 test_page_url_key
     */
    private static String pageBase() {
        // With no JojoApplication instance yet, or no value under the key, the prefix adds
        // nothing, and each URL is just its file name.
        JojoApplication app = JojoApplication.getInstance();
        String base = app == null ? null : ApiConfig.getInstance(app).getValue("test_page_url_key");
        return base == null ? "" : base;
    }

    //test url
    public static final String testPageUrl = "file:///android_asset/test.html";


    public static final String publicDetail = baseUrlPrefix + "public_detail.html";
    public static final String settingFaq = baseUrlPrefix +"settingFaq.html";

    public static final String investFaq = baseUrlPrefix  + "invest_faq.html";
    /**
     * Same page as investFaq with a fixed query string appended.
     */
    public static final String investFaqIos = baseUrlPrefix  + "invest_faq.html?iosaz=6";

    public final static String withdrawGuide = baseUrlPrefix + "withdrawguide.html";
    public final static String recharge = baseUrlPrefix + "recharge.html";
    public final static String rewardGift = baseUrlPrefix + "reward_gift.html";
    public final static String rewardRecommend = baseUrlPrefix + "reward_recommend.html";
    public final static String rewardInvest = baseUrlPrefix + "reward_invest.html";
    public final static String contactUs = baseUrlPrefix + "contact_us.html";

    public final static String checkIdentification = baseUrlPrefix + "check_identification.html";
    public final static String protocolOther = baseUrlPrefix + "protocolother.html";
    public final static String protocolDt = baseUrlPrefix + "protocol_dt.html";
    public final static String productionIntroduce = baseUrlPrefix + "production_introduce.html";
    public final static String projectIntroduction = baseUrlPrefix + "project_introduction.html";
    public final static String changebiaoProject = baseUrlPrefix + "changebiao_project.html";
    public final static String serviceProtocol = baseUrlPrefix + "service_protol.html";
    public final static String secretProtocol = baseUrlPrefix + "secret_protol.html";
    public final static String charge = baseUrlPrefix + "charge.html";
    public final static String platformData = baseUrlPrefix + "platformData.html";
    public final static String noviceRaiders = baseUrlPrefix + "noviceRaiders.html";
    public final static String riskAssessment = baseUrlPrefix + "riskassessment.html";
    public final static String joinUs = baseUrlPrefix + "joinUs.html";
    public final static String promoteRegistration = baseUrlPrefix + "promoteRegistration.html";
    /**
     * Holds the same value as publicDetail, and checkIdentificationLegacy likewise repeats
     * checkIdentification. They are separate constants, so editing one leaves its twin unchanged.
     */
    public final static String publicDetailLegacy = baseUrlPrefix + "public_detail.html";
    public final static String checkIdentificationLegacy = baseUrlPrefix + "check_identification.html";
    public final static String projectDetail1 = baseUrlPrefix + "project_detail1.html";
    public final static String aboutUs = baseUrlPrefix + "aboutUs.html";
    public final static String information = baseUrlPrefix + "information.html";
    public final static String protocolOtherType6 = baseUrlPrefix + "protocolother.html?_type=6";



}
