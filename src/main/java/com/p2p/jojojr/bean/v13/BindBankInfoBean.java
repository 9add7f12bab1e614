/*
 * Holds one bound bank card's details: identifiers, codes and names as strings, three limits as
 * doubles and two boolean flags, all behind plain accessors with no validation. The two boolean
 * fields carry fastjson JSONField annotations, so their JSON keys are fixed by name rather than
 * derived from their accessors.
 */
package com.p2p.jojojr.bean.v13;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysaro.base.bean.v13.Bean;

public class BindBankInfoBean extends Bean {

	private String ID;
	private String BankAddress;
	private String BankCode;
	private String BankCardNo;
	private String BindMobile;
	/**
	 * The three limits are independent doubles; nothing here enforces a range or keeps the day
	 * limit above the per-time limit.
	 */
	private double EachTimeLimit;
	private double EachDayLimit;
	private double EachMonthLimit;
	private String BankName;
	private String IconPath;
	/**
	 * Names the JSON key IsSupported explicitly; the accessor isIsSupported alone would lead
	 * fastjson to derive a different property name.
	 */
	@JSONField(name = "IsSupported")
	private boolean IsSupported;
	/**
	 * The same pinning applies to IsFirstRecharge, whose accessor is isIsFirstRecharge.
	 */
	@JSONField(name = "IsFirstRecharge")
	private boolean IsFirstRecharge;
	private String AccountName;

	public String getID() {
		return ID;
	}

	public void setID(String value) {
		this.ID = value;
	}

	public String getBankAddress() {
		return BankAddress;
	}

	public void setBankAddress(String value) {
		this.BankAddress = value;
	}

	public String getBankCode() {
		return BankCode;
	}

	public void setBankCode(String value) {
		this.BankCode = value;
	}

	public String getBankCardNo() {
		return BankCardNo;
	}

	public void setBankCardNo(String value) {
		this.BankCardNo = value;
	}

	public String getBindMobile() {
		return BindMobile;
	}

	public void setBindMobile(String value) {
		this.BindMobile = value;
	}

	public double getEachTimeLimit() {
		return EachTimeLimit;
	}

	public void setEachTimeLimit(double value) {
		this.EachTimeLimit = value;
	}

	public double getEachDayLimit() {
		return EachDayLimit;
	}

	public void setEachDayLimit(double value) {
		this.EachDayLimit = value;
	}

	public double getEachMonthLimit() {
		return EachMonthLimit;
	}

	public void setEachMonthLimit(double value) {
		this.EachMonthLimit = value;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String value) {
		this.BankName = value;
	}

	public String getIconPath() {
		return IconPath;
	}

	public void setIconPath(String value) {
		this.IconPath = value;
	}

	public boolean isIsSupported() {
		return IsSupported;
	}

	public void setIsSupported(boolean value) {
		this.IsSupported = value;
	}

	public boolean isIsFirstRecharge() {
		return IsFirstRecharge;
	}

	public void setIsFirstRecharge(boolean value) {
		this.IsFirstRecharge = value;
	}

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String value) {
		this.AccountName = value;
	}

	@Override
	public String toString() {
		return "BindBankInfoBean{" +
				"ID='" + ID + '\'' +
				", BankAddress='" + BankAddress + '\'' +
				", BankCode='" + BankCode + '\'' +
				", BankCardNo='" + BankCardNo + '\'' +
				", BindMobile='" + BindMobile + '\'' +
				", EachTimeLimit=" + EachTimeLimit +
				", EachDayLimit=" + EachDayLimit +
				", EachMonthLimit=" + EachMonthLimit +
				", BankName='" + BankName + '\'' +
				", IconPath='" + IconPath + '\'' +
				", IsSupported=" + IsSupported +
				", IsFirstRecharge=" + IsFirstRecharge +
				'}';
	}
}
