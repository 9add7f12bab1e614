/*
 * Holds one investment item: string identifiers, title and image URL; a luck-bag flag; a rate; a
 * period; three amounts; category and status strings; and several int codes. Every field is stored
 * and returned through a plain getter and setter. Nothing links the amounts or codes to one
 * another.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 首页端投资信息实体
 */

public class HomeInvestBean extends Bean {

	private String ID;
	private String ImageUrl;
	private String BorrowingTitle;
	/**
	 * A plain flag set from outside; the class attaches no rule to it.
	 */
	private boolean CanUseLuckBag;
	/**
	 * Rates is a bare double; the class does not fix whether it holds a fraction or a percentage.
	 */
	private double Rates;
	private int Period;
	private double EachAmount;
	/**
	 * TotalAmount and InvestedAmount are independent doubles; nothing keeps InvestedAmount at or
	 * below TotalAmount or computes what remains.
	 */
	private double TotalAmount;
	private double InvestedAmount;
	private String Category;
	private String BorrowingStatus;
	/**
	 * PublishTime is stored as an int, with no unit or conversion applied here.
	 */
	private int PublishTime;
	private String BorrowingNo;
	/**
	 * Payway, LoanTermType and BidTypeId are bare int codes whose meanings are not defined in this
	 * class.
	 */
	private int Payway;
	private int LoanTermType;
	private int BidTypeId;

	public String getID() {
		return ID;
	}

	public void setID(String value) {
		this.ID = value;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String value) {
		this.ImageUrl = value;
	}

	public String getBorrowingTitle() {
		return BorrowingTitle;
	}

	public void setBorrowingTitle(String value) {
		this.BorrowingTitle = value;
	}

	public boolean isCanUseLuckBag() {
		return CanUseLuckBag;
	}

	public void setCanUseLuckBag(boolean value) {
		this.CanUseLuckBag = value;
	}

	public double getRates() {
		return Rates;
	}

	public void setRates(double value) {
		this.Rates = value;
	}

	public int getPeriod() {
		return Period;
	}

	public void setPeriod(int value) {
		this.Period = value;
	}

	public double getEachAmount() {
		return EachAmount;
	}

	public void setEachAmount(double value) {
		this.EachAmount = value;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double value) {
		this.TotalAmount = value;
	}

	public double getInvestedAmount() {
		return InvestedAmount;
	}

	public void setInvestedAmount(double value) {
		this.InvestedAmount = value;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String value) {
		this.Category = value;
	}

	public String getBorrowingStatus() {
		return BorrowingStatus;
	}

	public void setBorrowingStatus(String value) {
		this.BorrowingStatus = value;
	}

	public int getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(int value) {
		this.PublishTime = value;
	}

	public String getBorrowingNo() {
		return BorrowingNo;
	}

	public void setBorrowingNo(String value) {
		this.BorrowingNo = value;
	}

	public int getPayway() {
		return Payway;
	}

	public void setPayway(int value) {
		this.Payway = value;
	}

	public int getLoanTermType() {
		return LoanTermType;
	}

	public void setLoanTermType(int value) {
		this.LoanTermType = value;
	}

	public int getBidTypeId() {
		return BidTypeId;
	}

	public void setBidTypeId(int value) {
		this.BidTypeId = value;
	}

	/**
	 * In this debug string the string fields are quoted, while numbers and the flag print bare.
	 */
	@Override
	public String toString() {
		return "HomeInvestBean{" +
				"ID='" + ID + '\'' +
				", ImageUrl='" + ImageUrl + '\'' +
				", BorrowingTitle='" + BorrowingTitle + '\'' +
				", CanUseLuckBag=" + CanUseLuckBag +
				", Rates=" + Rates +
				", Period=" + Period +
				", EachAmount=" + EachAmount +
				", TotalAmount=" + TotalAmount +
				", InvestedAmount=" + InvestedAmount +
				", Category='" + Category + '\'' +
				", BorrowingStatus='" + BorrowingStatus + '\'' +
				", PublishTime=" + PublishTime +
				", BorrowingNo='" + BorrowingNo + '\'' +
				", Payway=" + Payway +
				'}';
	}
}
