/*
 * Carries one bank's code, name, single-transaction limit and one-day limit, all as strings, and
 * toString prints all four.
 */
package com.p2p.jojojr.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysaro.base.bean.Bean;

public class BankLimitAmountBean extends Bean {
    /**
     * CC : BSB
     * Name : 渤海银行
     * SingleLimit : 20000
     * OneDayLimit : 20000
     */

    @JSONField(name="Code")
    private String cc;
    private String Name;
    /**
     * Both limits are strings, so a value such as 20000 must be parsed before any arithmetic.
     */
    private String SingleLimit;
    private String OneDayLimit;

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSingleLimit() {
        return SingleLimit;
    }

    public void setSingleLimit(String SingleLimit) {
        this.SingleLimit = SingleLimit;
    }

    public String getOneDayLimit() {
        return OneDayLimit;
    }

    public void setOneDayLimit(String OneDayLimit) {
        this.OneDayLimit = OneDayLimit;
    }

    @Override
    public String toString() {
        return "BankLimitAmountBean{" +
                "cc='" + cc + '\'' +
                ", Name='" + Name + '\'' +
                ", SingleLimit='" + SingleLimit + '\'' +
                ", OneDayLimit='" + OneDayLimit + '\'' +
                '}';
    }
}
