/*
 * Holds one reward entry as received: RN, a group of CC_ fields (id, user id, name, type, begin
 * and end time, description, cash, remark, status and used time), and past_hour and past_day.
 * Every field is a String, so amounts and times are neither parsed nor range-checked here, and
 * callers convert them. The class stores and returns values only, with no logic linking one field
 * to another.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class RewardBean extends Bean {

    /**
     * past_hour and past_day are plain strings; nothing here derives them from CC_BEGIN_TIME or
     * CC_END_TIME, so they hold whatever the response supplied.
     */
    private String past_hour;
    private String past_day;
    private String RN;
    private String CC_ID;
    private String CC_USER_ID;
    private String CC_NAME;
    private String CC_TYPE;
    private String CC_BEGIN_TIME;
    private String CC_END_TIME;
    private String CC_DESC;
    /**
     * The cash amount is a String, so any arithmetic needs the caller to parse it; a null or
     * non-numeric value is stored without complaint.
     */
    private String CC_CASH;
    private String CC_REMARK;
    /**
     * Status is free text, and no set of allowed values is enforced here.
     */
    private String CC_STATUS;
    private String CC_USED_TIME;

    public String getPast_hour() {
        return past_hour;
    }

    public void setPast_hour(String past_hour) {
        this.past_hour = past_hour;
    }

    public String getPast_day() {
        return past_day;
    }

    public void setPast_day(String past_day) {
        this.past_day = past_day;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    public String getCC_ID() {
        return CC_ID;
    }

    public void setCC_ID(String CC_ID) {
        this.CC_ID = CC_ID;
    }

    public String getCC_USER_ID() {
        return CC_USER_ID;
    }

    public void setCC_USER_ID(String CC_USER_ID) {
        this.CC_USER_ID = CC_USER_ID;
    }

    public String getCC_NAME() {
        return CC_NAME;
    }

    public void setCC_NAME(String CC_NAME) {
        this.CC_NAME = CC_NAME;
    }

    public String getCC_TYPE() {
        return CC_TYPE;
    }

    public void setCC_TYPE(String CC_TYPE) {
        this.CC_TYPE = CC_TYPE;
    }

    public String getCC_BEGIN_TIME() {
        return CC_BEGIN_TIME;
    }

    public void setCC_BEGIN_TIME(String CC_BEGIN_TIME) {
        this.CC_BEGIN_TIME = CC_BEGIN_TIME;
    }

    public String getCC_END_TIME() {
        return CC_END_TIME;
    }

    public void setCC_END_TIME(String CC_END_TIME) {
        this.CC_END_TIME = CC_END_TIME;
    }

    public String getCC_DESC() {
        return CC_DESC;
    }

    public void setCC_DESC(String CC_DESC) {
        this.CC_DESC = CC_DESC;
    }

    public String getCC_CASH() {
        return CC_CASH;
    }

    public void setCC_CASH(String CC_CASH) {
        this.CC_CASH = CC_CASH;
    }

    public String getCC_REMARK() {
        return CC_REMARK;
    }

    public void setCC_REMARK(String CC_REMARK) {
        this.CC_REMARK = CC_REMARK;
    }

    public String getCC_STATUS() {
        return CC_STATUS;
    }

    public void setCC_STATUS(String CC_STATUS) {
        this.CC_STATUS = CC_STATUS;
    }

    public String getCC_USED_TIME() {
        return CC_USED_TIME;
    }

    public void setCC_USED_TIME(String CC_USED_TIME) {
        this.CC_USED_TIME = CC_USED_TIME;
    }

    /**
     * Prints RN and every CC_ field with its value quoted, but leaves out past_hour and past_day.
     */
    @Override
    public String toString() {
        return "RewardBean{" +
                "RN='" + RN + '\'' +
                ", CC_ID='" + CC_ID + '\'' +
                ", CC_USER_ID='" + CC_USER_ID + '\'' +
                ", CC_NAME='" + CC_NAME + '\'' +
                ", CC_TYPE='" + CC_TYPE + '\'' +
                ", CC_BEGIN_TIME='" + CC_BEGIN_TIME + '\'' +
                ", CC_END_TIME='" + CC_END_TIME + '\'' +
                ", CC_DESC='" + CC_DESC + '\'' +
                ", CC_CASH='" + CC_CASH + '\'' +
                ", CC_REMARK='" + CC_REMARK + '\'' +
                ", CC_STATUS='" + CC_STATUS + '\'' +
                ", CC_USED_TIME='" + CC_USED_TIME + '\'' +
                '}';
    }
}
