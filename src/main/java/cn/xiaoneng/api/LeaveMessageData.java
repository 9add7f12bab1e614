/*
 * Holds a video's path, its preview picture path and its length.
 */
package cn.xiaoneng.api;

/**
 * 视频消息
 */
public class LeaveMessageData {
	public String videoPath;
	public String picturePath;
	public int videoLength;
}
