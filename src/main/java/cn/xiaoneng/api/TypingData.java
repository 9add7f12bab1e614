/*
 * Holds a voice recording's path and length.
 */
package cn.xiaoneng.api;

/**
 * 语音消息
 */
public class TypingData {
	public String voicePath;
	public int voiceLength;
}
