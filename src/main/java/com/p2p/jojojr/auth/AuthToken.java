/*
 * Mutable holder for a single token string passed to AuthCallback.onAuthToken.
 */
package com.p2p.jojojr.auth;

/**
 * 验证的token
 */
public class AuthToken {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
