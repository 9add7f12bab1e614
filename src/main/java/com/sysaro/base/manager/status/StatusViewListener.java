package com.sysaro.base.manager.status;

import android.view.View;

/**
 * 状态页的回调，status 为 StatusLayoutManager 的状态码；只需覆写用到的方法。
 */
public abstract class StatusViewListener {

    /**
     * 某个状态页显示出来
     */
    public void onShowView(View view, int status) {
    }

    /**
     * 某个状态页被隐藏
     */
    public void onHideView(View view, int status) {
    }

    /**
     * 点击了状态页
     */
    public void onStatusClick(View view, int status) {
    }

    /**
     * 长按了状态页
     */
    public void onStatusLongClick(View view, int status) {
    }
}
