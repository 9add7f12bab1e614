package cn.xiaoneng.uiapi;

/**
 * App listener registered through the UI API; the SDK stores it.
 */
public interface ChatCallback {
}
