package com.p2p.jojojr.auth;

import java.util.HashMap;

/**
 * 验证回调
 */
public interface AuthCallback {

    /**
     * 第三方授权登陆信息回调
     *
     * @param platformName platform name.
     * @param data         平台返回的数据.
     */
    public boolean onAuthEvent(String platformName, HashMap<String, Object> data);

    /**
     * 第三方授权验证回调
     *
     * @param token 验证需要的token.
     */
    public boolean onAuthToken(AuthToken token);
}
