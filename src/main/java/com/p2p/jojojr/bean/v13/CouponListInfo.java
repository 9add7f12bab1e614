/*
 * Holds one coupon record: owner id, name, cash value, type code, description, validity window,
 * use status, required invest amount and its own ID. All ten fields are set and read through plain
 * accessors. No check ties one field to another.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class CouponListInfo extends Bean {

    private String UserId;
    private String CouponName;
    /**
     * Cash and RequiredInvestAmount are doubles; the class neither compares them nor requires
     * either to be positive.
     */
    private double Cash;
    private int CouponType;
    private String CouponDesc;
    /**
     * BeginTime and EndTime are longs stored as given; nothing here ensures BeginTime comes before
     * EndTime.
     */
    private long BeginTime;
    private long EndTime;
    /**
     * UseStatus, like CouponType, is a bare int code whose values are not defined in this class.
     */
    private int UseStatus;
    private double RequiredInvestAmount;
    private String ID;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId = value;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String value) {
        this.CouponName = value;
    }

    public double getCash() {
        return Cash;
    }

    public void setCash(double value) {
        this.Cash = value;
    }

    public int getCouponType() {
        return CouponType;
    }

    public void setCouponType(int value) {
        this.CouponType = value;
    }

    public String getCouponDesc() {
        return CouponDesc;
    }

    public void setCouponDesc(String value) {
        this.CouponDesc = value;
    }

    public long getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(long value) {
        this.BeginTime = value;
    }

    public long getEndTime() {
        return EndTime;
    }

    public void setEndTime(long value) {
        this.EndTime = value;
    }

    public int getUseStatus() {
        return UseStatus;
    }

    public void setUseStatus(int value) {
        this.UseStatus = value;
    }

    public double getRequiredInvestAmount() {
        return RequiredInvestAmount;
    }

    public void setRequiredInvestAmount(double value) {
        this.RequiredInvestAmount = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    /**
     * Lists all ten fields, quoting only the string ones.
     */
    @Override
    public String toString() {
        return "CouponListInfo{" +
                "UserId='" + UserId + '\'' +
                ", CouponName='" + CouponName + '\'' +
                ", Cash=" + Cash +
                ", CouponType=" + CouponType +
                ", CouponDesc='" + CouponDesc + '\'' +
                ", BeginTime=" + BeginTime +
                ", EndTime=" + EndTime +
                ", UseStatus=" + UseStatus +
                ", RequiredInvestAmount=" + RequiredInvestAmount +
                ", ID='" + ID + '\'' +
                '}';
    }
}
