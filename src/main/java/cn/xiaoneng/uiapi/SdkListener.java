/*
 * Added and removed through ChatSdkApi; the listener receives only an int error code.
 */
package cn.xiaoneng.uiapi;

/**
 * App listener for SDK errors.
 */
public interface SdkListener {
	void onError(int code);
}
