/*
 * Holds user details for security settings: user name, real name, phone, ID card number and the
 * real-name and phone verification statuses. All are Strings passed through accessors unchanged.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 安全设置的用户信息实体
 * 
 *
 */
public class SecureSettingUserInfoBean extends Bean{
	
	private String UserName;//用户名
	
	private String RealName;//真实姓名
	
	private String Phone;//电话
	
	private String IdCardNo;//身份证号
	
	private String AuthStatus;//实名认证
	
	private String MobileStatus;//手机认证

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getIdCardNo() {
		return IdCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		IdCardNo = idCardNo;
	}

	public String getAuthStatus() {
		return AuthStatus;
	}

	public void setAuthStatus(String authStatus) {
		AuthStatus = authStatus;
	}

	public String getMobileStatus() {
		return MobileStatus;
	}

	public void setMobileStatus(String mobileStatus) {
		MobileStatus = mobileStatus;
	}

	@Override
	public String toString() {
		// Every field is printed as stored inside single quotes. So a bean with only Phone set to
		// 123 prints Phone='123' and 'null' for each of the other five fields.
		return "SecureSettingUserInfoBean{" +
				"UserName='" + UserName + '\'' +
				", RealName='" + RealName + '\'' +
				", Phone='" + Phone + '\'' +
				", IdCardNo='" + IdCardNo + '\'' +
				", AuthStatus='" + AuthStatus + '\'' +
				", MobileStatus='" + MobileStatus + '\'' +
				'}';
	}
}
