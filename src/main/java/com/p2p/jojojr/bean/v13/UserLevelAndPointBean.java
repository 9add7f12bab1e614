/*
 * Holds a user's ID, available points and member level ID, all as Strings stored unchanged, and
 * prints them with toString.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 获取用户等级和可用积分
 * 
 *
 */
public class UserLevelAndPointBean extends Bean {

	private String ID;//ID

	/**
	 * Text here, although PointRecordBean keeps AvailablePoints as an int, so values moved between
	 * the two need parsing.
	 */
	private String AvailablePoints;//可用积分

	private String UserLevelId;//会员等级ID

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getAvailablePoints() {
		return AvailablePoints;
	}

	public void setAvailablePoints(String availablePoints) {
		AvailablePoints = availablePoints;
	}

	public String getUserLevelId() {
		return UserLevelId;
	}

	public void setUserLevelId(String userLevelId) {
		UserLevelId = userLevelId;
	}

	@Override
	public String toString() {
		return "UserLevelAndPointBean{" +
				"ID='" + ID + '\'' +
				", AvailablePoints='" + AvailablePoints + '\'' +
				", UserLevelId='" + UserLevelId + '\'' +
				'}';
	}
}
