/*
 * Holds one row of six values: serial number, trading category, trading time, trade amount,
 * balance amount and remark. Each has a plain getter and setter, and nothing here checks or
 * converts them.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class CapitalDetailBean extends Bean {

	private String SerialNo;
	private String TradingCategory;
	/**
	 * TradingTime is an int, while both amounts are strings, so numeric work on TradeAmount or
	 * BalanceAmount needs parsing first.
	 */
	private int TradingTime;
	private String TradeAmount;
	private String BalanceAmount;
	private String Remark;

	public String getSerialNo() {
		return SerialNo;
	}

	public void setSerialNo(String value) {
		this.SerialNo = value;
	}

	public String getTradingCategory() {
		return TradingCategory;
	}

	public void setTradingCategory(String value) {
		this.TradingCategory = value;
	}

	public int getTradingTime() {
		return TradingTime;
	}

	public void setTradingTime(int value) {
		this.TradingTime = value;
	}

	public String getTradeAmount() {
		return TradeAmount;
	}

	public void setTradeAmount(String value) {
		this.TradeAmount = value;
	}

	public String getBalanceAmount() {
		return BalanceAmount;
	}

	public void setBalanceAmount(String value) {
		this.BalanceAmount = value;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String value) {
		this.Remark = value;
	}

	/**
	 * Only SerialNo and Remark are quoted in this debug string; the other four values print bare.
	 */
	@Override
	public String toString() {
		return "CapitalDetailBean{" +
				"SerialNo='" + SerialNo + '\'' +
				", TradingCategory=" + TradingCategory +
				", TradingTime=" + TradingTime +
				", TradeAmount=" + TradeAmount +
				", BalanceAmount=" + BalanceAmount +
				", Remark='" + Remark + '\'' +
				'}';
	}
}
