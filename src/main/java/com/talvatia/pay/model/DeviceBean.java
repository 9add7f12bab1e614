/*
 * Mutable holder for a device's serial number, system version, MAC and model strings, with no
 * validation; toString lists all four fields and prints null for any that are unset.
 */
package com.talvatia.pay.model;

public class DeviceBean {

    private String devSn;
    private String sysVersion;
    private String devMac;
    private String devModel;

    /**
     * All fields stay null until their setters are called.
     */
    public DeviceBean() {
    }

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public String getDevMac() {
		return devMac;
	}

	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}

	public String getDevModel() {
		return devModel;
	}

	public void setDevModel(String devModel) {
		this.devModel = devModel;
	}
	
	@Override
	public String toString() {
		String str = "DeviceBean [devSn=" + devSn + ", sysVersion=" + sysVersion + ", devMac=" + devMac + ", devModel=" + devModel + "]";
		return str;
	}

}
