/*
 * Holds a picture's path and thumbnail path, which the album and camera screens set to the same
 * file.
 */
package cn.xiaoneng.api;

/**
 * 图片消息
 */
public class MessageData {
	public String picturePath;
	public String thumbPath;
	public int isEmotion;
}
