/*
 * Holds the SDK version string that ChatManager puts into its server request URLs.
 */
package cn.xiaoneng.chat;

/**
 * 版本号
 *
 */
public class SdkVersion {
	public static final String VERSION="2.5.1";
}
