/*
 * Describes one withdrawal record: ID, user, time, requested amount, fee, status name and status
 * ID, bank name, card number, remark, a fee-related amount and a cancel flag. It extends BaseBean
 * rather than the Bean that the other classes here extend. Its accessors store values unchanged
 * for toString to print all twelve.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.BaseBean;

/**
 * 提现记录
 * 
 *
 */
public class WithDrawRecordModel extends BaseBean {
	
	private String ID;//编号
	
	private String UserId;//UserId
	
	private long WithdrawTime;//提现时间
	
	/**
	 * The amounts and the status ID are Strings, so the fee and requested amount must be parsed
	 * before any arithmetic.
	 */
	private String RequestAmount;//提现额
	
	private String TotalFee;//手续费
	
	private String WithdrawStatus;//提现状态
	
	private String WithdrawStatusID;//提现状态编号
	
	private String WithdrawBankName;//开户行名称
	
	private String CardNumber;//卡号后四位
	
	private String Remark;//备注
	
	private String AmountWithNoFee;//有可能含有手续费
	
	/**
	 * False until setCancelFlag(true) is called.
	 */
	private boolean CancelFlag;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public long getWithdrawTime() {
		return WithdrawTime;
	}

	public void setWithdrawTime(long withdrawTime) {
		WithdrawTime = withdrawTime;
	}

	public String getRequestAmount() {
		return RequestAmount;
	}

	public void setRequestAmount(String requestAmount) {
		RequestAmount = requestAmount;
	}

	public String getTotalFee() {
		return TotalFee;
	}

	public void setTotalFee(String totalFee) {
		TotalFee = totalFee;
	}

	public String getWithdrawStatus() {
		return WithdrawStatus;
	}

	public void setWithdrawStatus(String withdrawStatus) {
		WithdrawStatus = withdrawStatus;
	}

	public String getWithdrawStatusID() {
		return WithdrawStatusID;
	}

	public void setWithdrawStatusID(String withdrawStatusID) {
		WithdrawStatusID = withdrawStatusID;
	}

	public String getWithdrawBankName() {
		return WithdrawBankName;
	}

	public void setWithdrawBankName(String withdrawBankName) {
		WithdrawBankName = withdrawBankName;
	}

	public String getCardNumber() {
		return CardNumber;
	}

	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getAmountWithNoFee() {
		return AmountWithNoFee;
	}

	public void setAmountWithNoFee(String amountWithNoFee) {
		AmountWithNoFee = amountWithNoFee;
	}

	public boolean isCancelFlag() {
		return CancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		CancelFlag = cancelFlag;
	}

	@Override
	public String toString() {
		// Only some Strings get quotes: RequestAmount, TotalFee, WithdrawStatusID and
		// AmountWithNoFee print bare. So a request of 100 shows RequestAmount=100, while a null
		// status shows WithdrawStatus='null'.
		return "WithDrawRecordModel{" +
				"ID='" + ID + '\'' +
				", UserId='" + UserId + '\'' +
				", WithdrawTime=" + WithdrawTime +
				", RequestAmount=" + RequestAmount +
				", TotalFee=" + TotalFee +
				", WithdrawStatus='" + WithdrawStatus + '\'' +
				", WithdrawStatusID=" + WithdrawStatusID +
				", WithdrawBankName='" + WithdrawBankName + '\'' +
				", CardNumber='" + CardNumber + '\'' +
				", Remark='" + Remark + '\'' +
				", AmountWithNoFee=" + AmountWithNoFee +
				", CancelFlag=" + CancelFlag +
				'}';
	}

}
