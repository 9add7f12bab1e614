package cn.xiaoneng.uiapi;

/**
 * Callback side of the UI API (nothing is declared on it).
 */
public interface SdkCallbacksApi {
}
