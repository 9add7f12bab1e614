/*
 * Holds the Data result text and a Msg; getMsg and setMsg override Bean's versions, so they read
 * and write the Msg field declared in this class.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * 充值bean对象
 */

public class RequestRechargeBean extends Bean {

    /**
     * Data : 交易结果，返回Success 或失败原因
     */
    private String Data;
    private String Msg;

    @Override
    public String getMsg() {
        return Msg;
    }

    @Override
    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
