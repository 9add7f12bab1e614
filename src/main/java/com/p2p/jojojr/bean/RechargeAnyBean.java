/*
 * Wraps a single string Data value; toString prints it unquoted, so a null value shows as
 * Data=null.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class RechargeAnyBean extends Bean {

    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "RechargeAnyBean{" +
                "Data=" + Data +
                '}';
    }
}
