/*
 * Carries one recharge record: order number, account type, time, amount, transaction category,
 * balance, status and remark. All values are stored unchanged through getter and setter pairs, and
 * toString joins all eleven fields into one bracketed line.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 充值记录
 * 
 *
 */
public class RechargeRecordBean extends Bean{
	
	private String OrderNo;//订单号
	
	private String AccountTypeID;//账户类型ID
	
	public String getAccountTypeID() {
		return AccountTypeID;
	}

	public void setAccountTypeID(String accountTypeID) {
		AccountTypeID = accountTypeID;
	}
	/**
	 * These accessors sit above the RechargeCategoryID field. Java resolves instance fields
	 * wherever they are declared in the class, so this order has no effect.
	 */
	public String getRechargeCategoryID() {
		return RechargeCategoryID;
	}

	public void setRechargeCategoryID(String rechargeCategoryID) {
		RechargeCategoryID = rechargeCategoryID;
	}
	private String AccountType;//账户类型名称
	
	/**
	 * A long, unlike the int amount and balance fields beside it. No unit or range is enforced
	 * here.
	 */
	private long RechargeTime;//充值时间
	
	private int RechargeAmount;//充值金额
	private String RechargeCategoryID;//交易ID
	
	private String RechargeCategory;//交易类型
	
	private int AvailableBalance;//可用余额
	
	private int RechargeStatusID;//充值状态ID
	
	private String RechargeStatus;//充值状态名称
	
	private String Remark;//备注	
	
	
	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getAccountType() {
		return AccountType;
	}

	public void setAccountType(String accountType) {
		AccountType = accountType;
	}


	public long getRechargeTime() {
		return RechargeTime;
	}

	public void setRechargeTime(long rechargeTime) {
		RechargeTime = rechargeTime;
	}

	public int getRechargeAmount() {
		return RechargeAmount;
	}

	public void setRechargeAmount(int rechargeAmount) {
		RechargeAmount = rechargeAmount;
	}
	

	public String getRechargeCategory() {
		return RechargeCategory;
	}

	public void setRechargeCategory(String rechargeCategory) {
		RechargeCategory = rechargeCategory;
	}

	public int getAvailableBalance() {
		return AvailableBalance;
	}

	public void setAvailableBalance(int availableBalance) {
		AvailableBalance = availableBalance;
	}

	public int getRechargeStatusID() {
		return RechargeStatusID;
	}

	public void setRechargeStatusID(int rechargeStatusID) {
		RechargeStatusID = rechargeStatusID;
	}


	public String getRechargeStatus() {
		return RechargeStatus;
	}

	public void setRechargeStatus(String rechargeStatus) {
		RechargeStatus = rechargeStatus;
	}


	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	@Override
	public String toString() {
		// Strings are printed inside single quotes and numbers bare, so an unset String shows as
		// 'null' with quotes. For example, a record with only OrderNo set to A1 prints
		// RechargeRecordBean{OrderNo='A1', AccountTypeID='null', ... with RechargeTime=0 and
		// RechargeAmount=0.
		return "RechargeRecordBean{" +
				"OrderNo='" + OrderNo + '\'' +
				", AccountTypeID='" + AccountTypeID + '\'' +
				", AccountType='" + AccountType + '\'' +
				", RechargeTime=" + RechargeTime +
				", RechargeAmount=" + RechargeAmount +
				", RechargeCategoryID='" + RechargeCategoryID + '\'' +
				", RechargeCategory='" + RechargeCategory + '\'' +
				", AvailableBalance=" + AvailableBalance +
				", RechargeStatusID=" + RechargeStatusID +
				", RechargeStatus='" + RechargeStatus + '\'' +
				", Remark='" + Remark + '\'' +
				'}';
	}
}
