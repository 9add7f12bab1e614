/*
 * Holds one reward record: a long receive time and seven strings for the reward name, send status,
 * express number, goods count, activity name, invest amount and reward type name. Each field has a
 * plain getter and setter with no validation or conversion.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class GiftRewardBean extends Bean {

    /**
     * The only numeric field; the class stores it as given and fixes no time unit.
     */
    private long ReceiveTime;
    private String RewardName;
    private String SendStatus;
    private String ExpressNo;
    /**
     * GoodsNum, like InvestAmount, is a string even though it reads as a quantity, so any
     * arithmetic needs parsing first.
     */
    private String GoodsNum;
    private String ActivityName;
    private String InvestAmount;
    private String RewardTypeName;

    public long getReceiveTime() {
        return ReceiveTime;
    }

    public void setReceiveTime(long value) {
        this.ReceiveTime = value;
    }

    public String getRewardName() {
        return RewardName;
    }

    public void setRewardName(String value) {
        this.RewardName = value;
    }

    public String getSendStatus() {
        return SendStatus;
    }

    public void setSendStatus(String value) {
        this.SendStatus = value;
    }

    public String getExpressNo() {
        return ExpressNo;
    }

    public void setExpressNo(String value) {
        this.ExpressNo = value;
    }

    public String getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(String value) {
        this.GoodsNum = value;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String value) {
        this.ActivityName = value;
    }

    public String getInvestAmount() {
        return InvestAmount;
    }

    public void setInvestAmount(String value) {
        this.InvestAmount = value;
    }

    public String getRewardTypeName() {
        return RewardTypeName;
    }

    public void setRewardTypeName(String value) {
        this.RewardTypeName = value;
    }

    /**
     * Every value, the long ReceiveTime included, is wrapped in single quotes in this debug
     * string.
     */
    @Override
    public String toString() {
        return "GiftRewardBean{" +
                "ReceiveTime='" + ReceiveTime + '\'' +
                ", RewardName='" + RewardName + '\'' +
                ", SendStatus='" + SendStatus + '\'' +
                ", ExpressNo='" + ExpressNo + '\'' +
                ", GoodsNum='" + GoodsNum + '\'' +
                ", ActivityName='" + ActivityName + '\'' +
                ", InvestAmount='" + InvestAmount + '\'' +
                ", RewardTypeName='" + RewardTypeName + '\'' +
                '}';
    }
}
