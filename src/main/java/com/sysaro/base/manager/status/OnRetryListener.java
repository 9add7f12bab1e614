/*
 * Callback that StatusLayoutManager invokes when the retry view on its error or network-error page
 * is clicked.
 */
package com.sysaro.base.manager.status;

/**
 * 点击错误页/无网络页上的重试按钮
 */
public interface OnRetryListener {
    void onRetry();
}
