/*
 * Holds one relative path template whose {1} placeholder formatUrl fills in.
 */
package com.sysaro.base.http;

public class SecurityUrls {
    // 安全设置---手机帐户安全
    public static final String msgCountUrl = "securitysettings/{1}/msgcount";

}
