/*
 * Describes one bank card entry: bank name and code, per-time, per-day and per-month limits, a
 * creation time, a delete flag, an ID and an icon path. Every field is a plain getter and setter
 * pair, and toString prints all nine fields.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class BankCardListBean extends Bean {
    /**
     * BankName : 光大银行
     * BankCode : OB
     * EachTimeLimit : 2000
     * EachDayLimit : 5000
     * EachMonthLimit : 1000000
     * CreateTime : 1440755020
     * IsDelete : 0
     * ID : 0001
     */

    private String BankName;
    private String BankCode;
    /**
     * The per-time and per-day limits are long, but the per-month limit below is an int, so the
     * monthly value can be at most 2147483647.
     */
    private long EachTimeLimit;
    private long EachDayLimit;
    private int EachMonthLimit;
    /**
     * CreateTime is an int; the sample value 1440755020 fits, but any value above 2147483647 would
     * not.
     */
    private int CreateTime;
    /**
     * IsDelete is an int rather than a boolean, so whatever integer the source sends is kept as it
     * is.
     */
    private int IsDelete;
    /**
     * ID stays a string, so leading zeros as in the sample 0001 are kept where an int would drop
     * them.
     */
    private String ID;
    private String IconPath;

    public String getIconPath() {
        return IconPath;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String BankCode) {
        this.BankCode = BankCode;
    }

    public long getEachTimeLimit() {
        return EachTimeLimit;
    }

    public void setEachTimeLimit(long EachTimeLimit) {
        this.EachTimeLimit = EachTimeLimit;
    }

    public long getEachDayLimit() {
        return EachDayLimit;
    }

    public void setEachDayLimit(long EachDayLimit) {
        this.EachDayLimit = EachDayLimit;
    }

    public int getEachMonthLimit() {
        return EachMonthLimit;
    }

    public void setEachMonthLimit(int EachMonthLimit) {
        this.EachMonthLimit = EachMonthLimit;
    }

    public int getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(int CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public String toString() {
        return "BankCardListBean{" +
                "BankName='" + BankName + '\'' +
                ", BankCode='" + BankCode + '\'' +
                ", EachTimeLimit=" + EachTimeLimit +
                ", EachDayLimit=" + EachDayLimit +
                ", EachMonthLimit=" + EachMonthLimit +
                ", CreateTime=" + CreateTime +
                ", IsDelete=" + IsDelete +
                ", ID='" + ID + '\'' +
                ", IconPath='" + IconPath + '\'' +
                '}';
    }
}
