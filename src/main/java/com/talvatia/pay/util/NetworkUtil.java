/*
 * Classifies the current connection of a Context. Wi-Fi wins when the radio is enabled or enabling
 * and the connection info carries a network id other than -1. Otherwise the mobile NetworkInfo
 * decides, and a mobile network that is not connected or has no extra info leaves NETWORK_NONE.
 */
package com.talvatia.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 网络相关工具（获取网络类型）
 */
public final class NetworkUtil {

	public static final int NETWORK_NONE = -1;
	public static final int NETWORK_MOBILE = 0;
	public static final int NETWORK_OTHER = 1;
	/** Wifi Network */
	public static final int NETWORK_WIFI = 2;
	public static final int NETWORK_RESERVED = 3;

	private static ConnectivityManager connectivityManager = null;
	private static WifiManager wifiManager = null;

	/**
	 * 获取当前网络连接的类型信息
	 * 
	 * @param context
	 * @return int 返回值为-1，0,1，2。-1代表没有网络，0代表移动网络，1代表其他网络，2代表WIFI网络
	 */
	public static int getNetworkType(Context context) {
		// Both managers are replaced on every call with services from the latest Context.
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int netType = NETWORK_NONE;
		int wifiStatus = wifiManager.getWifiState();
		int apnId = wifiManager.getConnectionInfo().getNetworkId();
		// A network id of -1 means the Wi-Fi radio is not joined to any network, so that case
		// falls through to the mobile check.
		if ((apnId != -1) && (wifiStatus == WifiManager.WIFI_STATE_ENABLED || wifiStatus == WifiManager.WIFI_STATE_ENABLING)) {
			netType = NETWORK_WIFI;
		} else {
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.isConnected()) {
				String extrainfo = networkInfo.getExtraInfo();
				if (extrainfo != null) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						// A mobile connection counts as NETWORK_MOBILE only when its lower-cased
						// extra info equals this literal; any other value gives NETWORK_OTHER.
						if (extrainfo.toLowerCase().equals("")) {
							netType = NETWORK_MOBILE;
						} else {
							netType = NETWORK_OTHER;
						}
					} else {
						netType = NETWORK_OTHER;
					}
				}
			}
		}
		return netType;
	}

}
