/*
 * Holds one referral-reward entry: the referred account, reward time, invested amount, rate and
 * commission text, a first-investment marker and a status name. It offers plain accessors and a
 * one-line toString.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 推荐奖励
 * 
 *
 */
public class RecommendedRewardsBean extends Bean{
	
	private String UserAcount;//姓名(账号)
	
	private long RewardTime;//记奖时间
	
	private int InvestmentAmount;//投资额
	
	private String Rate;//提成比例
	
	private String Amount;//提成额
	
	/**
	 * Kept as an int rather than a boolean, so any value the setter receives is stored. Nothing
	 * here limits it to two states.
	 */
	private int InvestmentFirst;//是否首次投资
	
	private String RewardStatusName;//提成状态

	public String getUserAcount() {
		return UserAcount;
	}

	public void setUserAcount(String userAcount) {
		UserAcount = userAcount;
	}

	public long getRewardTime() {
		return RewardTime;
	}

	public void setRewardTime(long rewardTime) {
		RewardTime = rewardTime;
	}

	public int getInvestmentAmount() {
		return InvestmentAmount;
	}

	public void setInvestmentAmount(int investmentAmount) {
		InvestmentAmount = investmentAmount;
	}

	public String getRate() {
		return Rate;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public int getInvestmentFirst() {
		return InvestmentFirst;
	}

	public void setInvestmentFirst(int investmentFirst) {
		InvestmentFirst = investmentFirst;
	}

	public String getRewardStatusName() {
		return RewardStatusName;
	}

	public void setRewardStatusName(String rewardStatusName) {
		RewardStatusName = rewardStatusName;
	}

	@Override
	public String toString() {
		// Rate and Amount are Strings but are printed without quotes, unlike UserAcount and
		// RewardStatusName. So a Rate of 0.5% prints as Rate=0.5%, while a null name prints as
		// UserAcount='null'.
		return "RecommendedRewardsBean{" +
				"UserAcount='" + UserAcount + '\'' +
				", RewardTime=" + RewardTime +
				", InvestmentAmount=" + InvestmentAmount +
				", Rate=" + Rate +
				", Amount=" + Amount +
				", InvestmentFirst=" + InvestmentFirst +
				", RewardStatusName='" + RewardStatusName + '\'' +
				'}';
	}
}
