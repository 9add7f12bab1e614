/*
 * Carries a user's risk-assessment result: the assessment count, total score and level as text,
 * whether another assessment is allowed, and a remaining-times text. It has accessors for each
 * field and a one-line toString.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 风险评估
 * 
 *
 */
public class RiskAssessBean extends Bean{
	
	private String UserID;//用户ID
	
	/**
	 * Count and score are Strings, so any numeric comparison on them must parse them first.
	 */
	private String RiskCount;//风险评测次数
	
	private String RiskPoint;//风险评测总得分
	
	private String RiskLevel;//风险等级
	
	private boolean CanAssessAgain;//是否可以再次评测
	
	private String RemainAssessTimes;//退出评测次数
	
	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getRiskCount() {
		return RiskCount;
	}

	public void setRiskCount(String riskCount) {
		RiskCount = riskCount;
	}

	public String getRiskPoint() {
		return RiskPoint;
	}

	public void setRiskPoint(String riskPoint) {
		RiskPoint = riskPoint;
	}

	public String getRiskLevel() {
		return RiskLevel;
	}

	public void setRiskLevel(String riskLevel) {
		RiskLevel = riskLevel;
	}

	/**
	 * Uses the is prefix for a boolean getter. CanAssessAgain is false until
	 * setCanAssessAgain(true) is called.
	 */
	public boolean isCanAssessAgain() {
		return CanAssessAgain;
	}

	public void setCanAssessAgain(boolean canAssessAgain) {
		CanAssessAgain = canAssessAgain;
	}

	public String getRemainAssessTimes() {
		return RemainAssessTimes;
	}

	public void setRemainAssessTimes(String remainAssessTimes) {
		RemainAssessTimes = remainAssessTimes;
	}

	@Override
	public String toString() {
		return "RiskAssessBean{" +
				"UserID='" + UserID + '\'' +
				", RiskCount='" + RiskCount + '\'' +
				", RiskPoint='" + RiskPoint + '\'' +
				", RiskLevel='" + RiskLevel + '\'' +
				", CanAssessAgain=" + CanAssessAgain +
				", RemainAssessTimes='" + RemainAssessTimes + '\'' +
				'}';
	}
}
