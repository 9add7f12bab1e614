package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the share / sign-in SDK's entry point: the five platforms the app uses, one
 * instance each. setUserId gives the platform user that a sign-in authorises (for all platforms,
 * or for one by name); without one a sign-in reports an error.
 */
public class ShareSDK {

    /**
     * The platform list is fixed to these five, in this order, while the SDK builds its list from
     * its platform configuration.
     */
    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<>();
    private static final Map<String, String> USER_IDS = new HashMap<>();
    private static String userId;

    static {
        add(new QQ());
        add(new Wechat());
        add(new WechatMoments());
        add(new QZone());
        add(new SinaWeibo());
    }

    private static void add(Platform platform) {
        PLATFORMS.put(platform.getName(), platform);
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }

    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    /** The platform user every platform authorises. */
    public static void setUserId(String id) {
        userId = id;
    }

    /** The platform user one platform authorises. */
    public static void setUserId(String platformName, String id) {
        USER_IDS.put(platformName, id);
    }

    static String getUserId(String platformName) {
        String id = USER_IDS.get(platformName);
        return id != null ? id : userId;
    }
}
