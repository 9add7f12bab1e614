/*
 * Wraps one int Data result; as a primitive it stays 0 when the key is missing, which looks the
 * same as a 0 that was sent.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * 汇付订单验证
 */
public class ThirdRechargeBean extends Bean {


    /**
     * Data : 0
     */

    private int Data;

    public int getData() {
        return Data;
    }

    public void setData(int Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "ThirdRechargeBean{" +
                "Data=" + Data +
                '}';
    }
}
