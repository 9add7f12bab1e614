/*
 * Holds one points-history entry: a page row number, a time, a category ID and name, a score text,
 * a remark, and the available and accumulated point totals. Each value is read and written through
 * a plain getter and setter pair.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 积分记录
 * 
 *
 */
public class PointRecordBean extends Bean{
	
	/**
	 * Every int field starts at 0 and every String at null until its setter runs. No setter checks
	 * or converts the value it receives.
	 */
	private int RowNo;//当前页序号
	
	private int PointTime;//积分时间
	
	private int PointCategoryID;//积分类别ID
	
	private String PointCategory;//积分类型
	
	/**
	 * Held as a String, so callers must parse it themselves before any arithmetic on the score.
	 */
	private String PointScore;//积分数目(可能有附加信息)
	
	private String Remark;//备注

	private int AvailablePoints;//可用积分
	
	private int TotalPoints;//累计获得积分

	public int getRowNo() {
		return RowNo;
	}

	public void setRowNo(int rowNo) {
		RowNo = rowNo;
	}
	public int getPointTime() {
		return PointTime;
	}

	public void setPointTime(int pointTime) {
		PointTime = pointTime;
	}

	public int getPointCategoryID() {
		return PointCategoryID;
	}

	public void setPointCategoryID(int pointCategoryID) {
		PointCategoryID = pointCategoryID;
	}

	public String getPointCategory() {
		return PointCategory;
	}

	public void setPointCategory(String pointCategory) {
		PointCategory = pointCategory;
	}

	public String getPointScore() {
		return PointScore;
	}

	public void setPointScore(String pointScore) {
		PointScore = pointScore;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getAvailablePoints() {
		return AvailablePoints;
	}

	public void setAvailablePoints(int availablePoints) {
		AvailablePoints = availablePoints;
	}

	public int getTotalPoints() {
		return TotalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		TotalPoints = totalPoints;
	}

	

}
