/*
 * Describes an available app version: version text and number, a forced-upgrade flag, a
 * description, a URL and a list of change notes. Values are read and written through accessors and
 * printed by toString.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

import java.util.List;

/**
 * APP更新版本的实体
 * 
 *
 */
public class UpdateVersionBean extends Bean {
	
	private String VersionNo;// APP版本号
	/**
	 * Stored as any int the setter receives. The 0 and 1 meanings noted beside it are not enforced
	 * here.
	 */
	private int IsForcedUpgrade;// 是否强制升级（0：不强制是，1：强制升级）
	private String UpdateDesc;// 更新描述
	private String Url;// 网址
	private List<String>ChangeLog;//更新的说明
	private int VersionCode;//版本号

	public String getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}

	public int getIsForcedUpgrade() {
		return IsForcedUpgrade;
	}

	public void setIsForcedUpgrade(int isForcedUpgrade) {
		IsForcedUpgrade = isForcedUpgrade;
	}

	public String getUpdateDesc() {
		return UpdateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		UpdateDesc = updateDesc;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	/**
	 * The getter and setter hand over the same List reference, so changes made through either side
	 * show up in the other. A null list stays null.
	 */
	public List<String> getChangeLog() {
		return ChangeLog;
	}

	public void setChangeLog(List<String> changeLog) {
		ChangeLog = changeLog;
	}

	public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}

	@Override
	public String toString() {
		return "UpdateVersionBean{" +
				"VersionNo='" + VersionNo + '\'' +
				", IsForcedUpgrade=" + IsForcedUpgrade +
				", UpdateDesc='" + UpdateDesc + '\'' +
				", Url='" + Url + '\'' +
				", ChangeLog=" + ChangeLog +
				", VersionCode=" + VersionCode +
				'}';
	}
}
