/*
 * Plain holder of two strings with getters and setters. The time is kept as received text and
 * never parsed here.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * One audit/certification record of a bid: what was checked and when.
 */
public class AuditBean extends Bean {

    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
