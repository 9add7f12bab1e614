/*
 * Holds the Data string and its own Msg; getMsg and setMsg override Bean's versions, so they read
 * and write the Msg field declared in this class.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class RechargeRequestCodeBean extends Bean {

    /**
     * 返回交易号 URL化，带入相关参数信息 String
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
