/*
 * Holds the path of a file to send.
 */
package cn.xiaoneng.api;

/**
 * 文件消息
 */
public class EventData {
	public String filePath;
}
