/*
 * Holds a user's account summary: user ID, cumulative and available amounts, frozen amount, the
 * fee-related amount, total interest earned, transfer figures and a closing balance, plus an ID.
 * The numeric fields are doubles except TopupAmount, which is an int. Every value passes through
 * its accessor unchanged before toString prints all eleven.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 用户账户信息-查询接口
 * 
 *
 */
public class UserAccountInfoBean extends Bean{
	
	private String UserId;//用户ID
	
	/**
	 * Doubles hold binary fractions, so sums of money values can drift. For example, adding 0.1
	 * and 0.2 gives 0.30000000000000004 rather than 0.3.
	 */
	private double TotalAmount;//累计转入
	
	private double AvailableBalance;//可用金额
	
	private double FreezeAmount;//冻结金额
	
	private double AmountWithNoFee;//有可能含有手续费
	
	private double TotalEarnInterest;//收益总额
	
	/**
	 * The only int among the numeric fields, so it cannot carry a fractional part.
	 */
	private int TopupAmount;//转入次数
	
	private double CashAmount;//转出次数
	
	private double CollectedAmount;//累计转出
	
	private double TotalIncome;//结余金额
	
	private String ID;

	public double getTotalEarnInterest() {
		return TotalEarnInterest;
	}

	public void setTotalEarnInterest(double totalEarnInterest) {
		TotalEarnInterest = totalEarnInterest;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public double getAvailableBalance() {
		return AvailableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		AvailableBalance = availableBalance;
	}

	public double getFreezeAmount() {
		return FreezeAmount;
	}

	public void setFreezeAmount(double freezeAmount) {
		FreezeAmount = freezeAmount;
	}

	public double getAmountWithNoFee() {
		return AmountWithNoFee;
	}

	public void setAmountWithNoFee(double amountWithNoFee) {
		AmountWithNoFee = amountWithNoFee;
	}

	public int getTopupAmount() {
		return TopupAmount;
	}

	public void setTopupAmount(int topupAmount) {
		TopupAmount = topupAmount;
	}

	public double getCashAmount() {
		return CashAmount;
	}

	public void setCashAmount(double cashAmount) {
		CashAmount = cashAmount;
	}

	public double getCollectedAmount() {
		return CollectedAmount;
	}

	public void setCollectedAmount(double collectedAmount) {
		CollectedAmount = collectedAmount;
	}

	public double getTotalIncome() {
		return TotalIncome;
	}

	public void setTotalIncome(double totalIncome) {
		TotalIncome = totalIncome;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	@Override
	public String toString() {
		// Doubles print with Java's default formatting, so setTotalAmount(100) shows
		// TotalAmount=100.0. A value of ten million or more switches to exponent form, such as
		// 1.0E7.
		return "UserAccountInfoBean{" +
				"UserId='" + UserId + '\'' +
				", TotalAmount=" + TotalAmount +
				", AvailableBalance=" + AvailableBalance +
				", FreezeAmount=" + FreezeAmount +
				", AmountWithNoFee=" + AmountWithNoFee +
				", TotalEarnInterest=" + TotalEarnInterest +
				", TopupAmount=" + TopupAmount +
				", CashAmount=" + CashAmount +
				", CollectedAmount=" + CollectedAmount +
				", TotalIncome=" + TotalIncome +
				", ID='" + ID + '\'' +
				'}';
	}
}
