/*
 * Single-field holder: message is plain text with a getter and setter and no logic.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * A bank-name row; message holds the name shown.
 */
public class CardBean extends Bean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
