/*
 * Describes one red-packet coupon for a user: its name, cash value, type and description, a begin
 * and end time, use status and use time, and a minimum period and investment amount. Every field
 * is set and read through an unchecked accessor pair, and toString prints all twelve of them.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 红包数据
 *
 */
public class RewardBean extends Bean {
	private String UserId;//UserId
	private String CouponName;//红包名称
	/**
	 * Cash is text while RequiredInvestAmount is an int, so comparing the two needs a parse of
	 * Cash first.
	 */
	private String Cash;//优惠金额
	private int CouponType;//红包类型
	private String CouponDesc;//红包说明
	/**
	 * BeginTime, EndTime and UsedTime are longs stored as given, and nothing here checks that
	 * BeginTime precedes EndTime. UsedTime stays 0 until setUsedTime runs.
	 */
	private long BeginTime;//生效时间
	private long EndTime;//失效时间
	private int UseStatus;//使用状态
	private long UsedTime;//使用时间
	private int RequiredPeriod;//最小投资期数
	private int RequiredInvestAmount;//最小投资金额
	private String ID;//编号

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getCouponName() {
		return CouponName;
	}

	public void setCouponName(String couponName) {
		CouponName = couponName;
	}

	public String getCash() {
		return Cash;
	}

	public void setCash(String cash) {
		Cash = cash;
	}

	public int getCouponType() {
		return CouponType;
	}

	public void setCouponType(int couponType) {
		CouponType = couponType;
	}

	public String getCouponDesc() {
		return CouponDesc;
	}

	public void setCouponDesc(String couponDesc) {
		CouponDesc = couponDesc;
	}

	public long getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(long beginTime) {
		BeginTime = beginTime;
	}

	public long getEndTime() {
		return EndTime;
	}

	public void setEndTime(long endTime) {
		EndTime = endTime;
	}

	public int getUseStatus() {
		return UseStatus;
	}

	public void setUseStatus(int useStatus) {
		UseStatus = useStatus;
	}

	public long getUsedTime() {
		return UsedTime;
	}

	public void setUsedTime(long usedTime) {
		UsedTime = usedTime;
	}

	public int getRequiredPeriod() {
		return RequiredPeriod;
	}

	public void setRequiredPeriod(int requiredPeriod) {
		RequiredPeriod = requiredPeriod;
	}

	public int getRequiredInvestAmount() {
		return RequiredInvestAmount;
	}

	public void setRequiredInvestAmount(int requiredInvestAmount) {
		RequiredInvestAmount = requiredInvestAmount;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	@Override
	public String toString() {
		// Unset Strings print as 'null' in quotes and unset numbers as 0. For example, a bean with
		// only CouponName set to A gives RewardBean{UserId='null', CouponName='A', Cash='null',
		// CouponType=0, ...}.
		return "RewardBean{" +
				"UserId='" + UserId + '\'' +
				", CouponName='" + CouponName + '\'' +
				", Cash='" + Cash + '\'' +
				", CouponType=" + CouponType +
				", CouponDesc='" + CouponDesc + '\'' +
				", BeginTime=" + BeginTime +
				", EndTime=" + EndTime +
				", UseStatus=" + UseStatus +
				", UsedTime=" + UsedTime +
				", RequiredPeriod=" + RequiredPeriod +
				", RequiredInvestAmount=" + RequiredInvestAmount +
				", ID='" + ID + '\'' +
				'}';
	}
}
