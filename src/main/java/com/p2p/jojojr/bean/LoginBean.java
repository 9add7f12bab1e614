/*
 * Holds a login result as five Strings: gestures, failure count, freeze seconds, token and type.
 * Numeric-looking values stay text, so any counting or timing is left to the caller.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class LoginBean extends Bean {

    private String gestures;

    /**
     * Failure count kept as text; parsing it fails on empty or non-numeric content.
     */
    private String loginFailureCount;

    /**
     * A number of seconds stored as a String, returned exactly as set.
     */
    private String freezeSecond;

    /**
     * Token stored and returned unchanged.
     */
    private String token;

    private String type;

    public String getGestures() {
        return gestures;
    }

    public void setGestures(String gestures) {
        this.gestures = gestures;
    }

    public String getLoginFailureCount() {
        return loginFailureCount;
    }

    public void setLoginFailureCount(String loginFailureCount) {
        this.loginFailureCount = loginFailureCount;
    }

    public String getFreezeSecond() {
        return freezeSecond;
    }

    public void setFreezeSecond(String freezeSecond) {
        this.freezeSecond = freezeSecond;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
