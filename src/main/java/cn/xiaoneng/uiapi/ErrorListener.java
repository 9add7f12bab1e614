/*
 * Has the same single onError(int) shape as SdkListener, but is set through setOnErrorListener.
 */
package cn.xiaoneng.uiapi;

/**
 * App listener for SDK errors (set through setOnErrorListener).
 */
public interface ErrorListener {
	void onError(int code);
}
