/*
 * Serializable, so subclasses can be stored or passed as Serializable extras; Rtn stays 0 and Msg
 * stays null when they are never set.
 */
package com.sysaro.base.bean;

import java.io.Serializable;

/**
 * 旧接口的返回基类：Rtn 为结果码，Msg 为提示信息。
 * 各接口的 Data 字段类型不同，由子类自己声明。
 */
public class Bean implements Serializable {
    private int Rtn;
    private String Msg;

    public int getRtn() {
        return Rtn;
    }

    public void setRtn(int rtn) {
        this.Rtn = rtn;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }
}
