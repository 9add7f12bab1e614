/*
 * Generic envelope whose Data is a single object of the caller's chosen type T.
 */
package com.sysaro.base.bean.v13;

/**
 * v13 接口返回：{"Code":1,"Message":"...","Data":T}
 */
public class Bean<T> extends BaseBean {
    private T Data;

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        this.Data = data;
    }

    @Override
    public String toString() {
        // A null Data prints as the text null.
        return super.toString() + ", Data=" + Data;
    }
}
