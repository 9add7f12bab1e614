/*
 * Holds one reward entry: id, time, investment amount, reward amount, and category and status
 * pairs of id and name. It has plain getters and setters with no checks. It declares no toString
 * of its own.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class PointBean extends Bean {

    /**
     * ID : 9a05456f14784
     * RewardTime : 时间时间戳
     * InvestmentAmount : 101.52
     * Amount : 5.6
     */

    private String ID;
    /**
     * An int, so it cannot hold values above 2147483647, unlike the long time fields in the other
     * beans.
     */
    private int RewardTime;
    /**
     * A double, so a value like 101.52 keeps its fraction.
     */
    private double InvestmentAmount;
    /**
     * A double, like InvestmentAmount, so a sample such as 5.6 keeps its fraction.
     */
    private double Amount;
    /**
     * The category and status each keep an int id and a String name, set separately. Nothing here
     * keeps an id and its name in agreement.
     */
    private int RewardCategoryId;
    private String RewardCategoryName;
    private int RewardStatusId;
    private String RewardStatusName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getRewardTime() {
        return RewardTime;
    }

    public void setRewardTime(int RewardTime) {
        this.RewardTime = RewardTime;
    }

    public double getInvestmentAmount() {
        return InvestmentAmount;
    }

    public void setInvestmentAmount(double InvestmentAmount) {
        this.InvestmentAmount = InvestmentAmount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public int getRewardCategoryId() {
        return RewardCategoryId;
    }

    public void setRewardCategoryId(int RewardCategoryId) {
        this.RewardCategoryId = RewardCategoryId;
    }

    public String getRewardCategoryName() {
        return RewardCategoryName;
    }

    public void setRewardCategoryName(String RewardCategoryName) {
        this.RewardCategoryName = RewardCategoryName;
    }

    public int getRewardStatusId() {
        return RewardStatusId;
    }

    public void setRewardStatusId(int RewardStatusId) {
        this.RewardStatusId = RewardStatusId;
    }

    public String getRewardStatusName() {
        return RewardStatusName;
    }

    public void setRewardStatusName(String RewardStatusName) {
        this.RewardStatusName = RewardStatusName;
    }
}
