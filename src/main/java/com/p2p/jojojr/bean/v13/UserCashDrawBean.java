/*
 * Holds withdrawal-related account figures: a user ID and an ID, cumulative, frozen and transfer
 * numbers as ints, and the available balance and fee-related amount as Strings. Each value is kept
 * exactly as its setter receives it.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 提现接口
 * 
 *
 */
public class UserCashDrawBean extends Bean{
	
	private String UserId;//用户ID
	
	/**
	 * Int amounts here drop any fraction, while the matching fields in UserAccountInfoBean are
	 * doubles. Moving 12.5 from there into setTotalAmount needs an explicit cast and yields 12.
	 */
	private int TotalAmount;//累计转入
	
	/**
	 * AvailableBalance and AmountWithNoFee are text here, so they must be parsed before any
	 * arithmetic.
	 */
	private String AvailableBalance;//可用金额
	
	private int FreezeAmount;//冻结金额
	
	private String AmountWithNoFee;//有可能含有手续费
	
	private int TopupAmount;//转入次数
	
	private int CashAmount;//转出次数
	
	private int CollectedAmount;//累计转出
	
	private int TotalIncome;//结余金额
	
	private String ID;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public int getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getAvailableBalance() {
		return AvailableBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		AvailableBalance = availableBalance;
	}

	public int getFreezeAmount() {
		return FreezeAmount;
	}

	public void setFreezeAmount(int freezeAmount) {
		FreezeAmount = freezeAmount;
	}

	public String getAmountWithNoFee() {
		return AmountWithNoFee;
	}

	public void setAmountWithNoFee(String amountWithNoFee) {
		AmountWithNoFee = amountWithNoFee;
	}

	public int getTopupAmount() {
		return TopupAmount;
	}

	public void setTopupAmount(int topupAmount) {
		TopupAmount = topupAmount;
	}

	public int getCashAmount() {
		return CashAmount;
	}

	public void setCashAmount(int cashAmount) {
		CashAmount = cashAmount;
	}

	public int getCollectedAmount() {
		return CollectedAmount;
	}

	public void setCollectedAmount(int collectedAmount) {
		CollectedAmount = collectedAmount;
	}

	public int getTotalIncome() {
		return TotalIncome;
	}

	public void setTotalIncome(int totalIncome) {
		TotalIncome = totalIncome;
	}
	
}
