/*
 * Reads device identifiers: the Wi-Fi MAC address through WifiManager, and the Build serial field.
 */
package com.talvatia.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceInfo {

	/** WLAN MAC地址，取不到时为"" */
	@SuppressLint("HardwareIds")
	public static String getMacAddress(Context context) {
		try {
			// Any exception, such as a missing Wi-Fi service, ends in an empty string, the same
			// result as a null MAC.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** 设备序列号 */
	@SuppressLint("HardwareIds")
	@SuppressWarnings("deprecation")
	public static String getSerialNumber(Context context) {
		return Build.SERIAL;
	}
}
