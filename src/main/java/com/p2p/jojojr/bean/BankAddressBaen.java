/*
 * Single-field holder extending the base Bean; the name is stored as given, with no checks.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * A bank name for the bank picker wheel.
 */
public class BankAddressBaen extends Bean {

    private String bname;

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }
}
