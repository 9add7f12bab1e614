/*
 * Holds eight values about one reward entry. Apart from the long RewardTime, every field,
 * including amounts and ids, is a String kept exactly as set. toString quotes every field,
 * RewardTime included, so a time of 0 prints as RewardTime='0'.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class InvestIncentBean extends Bean{
    private String ID;
    /**
     * RewardTime defaults to 0, which cannot be told apart from an explicit 0.
     */
    private long RewardTime;
    /**
     * Amount and InvestmentAmount are text, so arithmetic needs parsing first. new BigDecimal
     * keeps decimals like 12.50 exact, while null or non-numeric text makes the parse throw.
     */
    private String InvestmentAmount;
    private String Amount;
    /**
     * Ids are Strings here, so comparing them needs equals rather than ==. The strings 1 and 01
     * are unequal even though they parse to the same number.
     */
    private String RewardCategoryId;
    private String RewardCategoryName;
    private String RewardStatusId;
    private String RewardStatusName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public long getRewardTime() {
        return RewardTime;
    }

    public void setRewardTime(long rewardTime) {
        RewardTime = rewardTime;
    }

    public String getInvestmentAmount() {
        return InvestmentAmount;
    }

    public void setInvestmentAmount(String investmentAmount) {
        InvestmentAmount = investmentAmount;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getRewardCategoryId() {
        return RewardCategoryId;
    }

    public void setRewardCategoryId(String rewardCategoryId) {
        RewardCategoryId = rewardCategoryId;
    }

    public String getRewardCategoryName() {
        return RewardCategoryName;
    }

    public void setRewardCategoryName(String rewardCategoryName) {
        RewardCategoryName = rewardCategoryName;
    }

    public String getRewardStatusId() {
        return RewardStatusId;
    }

    public void setRewardStatusId(String rewardStatusId) {
        RewardStatusId = rewardStatusId;
    }

    public String getRewardStatusName() {
        return RewardStatusName;
    }

    public void setRewardStatusName(String rewardStatusName) {
        RewardStatusName = rewardStatusName;
    }

    @Override
    public String toString() {
        return "InvestIncentBean{" +
                "ID='" + ID + '\'' +
                ", RewardTime='" + RewardTime + '\'' +
                ", InvestmentAmount='" + InvestmentAmount + '\'' +
                ", Amount='" + Amount + '\'' +
                ", RewardCategoryId='" + RewardCategoryId + '\'' +
                ", RewardCategoryName='" + RewardCategoryName + '\'' +
                ", RewardStatusId='" + RewardStatusId + '\'' +
                ", RewardStatusName='" + RewardStatusName + '\'' +
                '}';
    }
}
