/*
 * Receives the server config and reports nothing; every call returns at once.
 */
package cn.xiaoneng.track;

import android.content.Context;

import java.util.Map;

/**
 * 服务器配置的统计上报(统计服务的替身: 不上报)
 */
public class Tracker {

	public static void track(Context context, Map<String, String> serverConfig) {
	}
}
