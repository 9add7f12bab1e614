package cn.sharesdk.framework;

/**
 * Stand-in for the share / sign-in SDK's store of a platform's authorised account.
 */
public class PlatformDb {

    private String userId;

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }
}
