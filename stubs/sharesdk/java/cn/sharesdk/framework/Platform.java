package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the share / sign-in SDK's platform (QQ, WeChat, Weibo ...): no client app or
 * platform server is reached. Every platform reports its client installed; showUser authorises
 * the user whose id ShareSDK.setUserId gave (the platform's user id the app sends to its own
 * server) and reports that user's info; share reports success.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    public abstract String getName();

    /**
     * Always true here, while the SDK checks whether the platform's client app is installed.
     */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.setUserId(null);
    }

    /**
     * The flag is stored but read nowhere in this stub, so the call changes nothing; in the SDK,
     * passing true makes sign-in skip the client app.
     */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Authorises the given user and reports the user's info (account null = the signed-in one). */
    public void showUser(String account) {
        String userId = ShareSDK.getUserId(getName());
        if (userId == null) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no user to authorise"));
            }
            return;
        }
        db.setUserId(userId);
        HashMap<String, Object> info = new HashMap<>();
        info.put("id", userId);
        info.put("nickname", getName() + " " + userId);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, info);
        }
    }

    /**
     * Reaches no platform: any listener gets onComplete at once, with a copy of the values set on
     * the params.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String url) {
            values.put("imageUrl", url);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String url) {
            values.put("titleUrl", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String url) {
            values.put("siteUrl", url);
        }
    }
}
