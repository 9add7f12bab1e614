/*
 * Public fields with no defaults; any field left unset stays null.
 */
package cn.xiaoneng.util;

/**
 * 转接/场景请求的信息
 */
public class RequestInfo {
	public String sessionId;
	public String settingId;
	public String sourceUrl;
	public String srcId;
	public String transferUserId;
	public String transferTargetId;
}
