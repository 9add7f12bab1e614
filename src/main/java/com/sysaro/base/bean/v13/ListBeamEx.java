/*
 * Envelope for responses whose Data is a plain array, typed as List<T>; Data stays null when the
 * response leaves it out.
 */
package com.sysaro.base.bean.v13;

import java.util.List;

/**
 * Data 直接为数组的返回：{"Code":1,"Message":"...","Data":[...]}
 */
public class ListBeamEx<T> extends BaseBean {
    private List<T> Data;

    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        this.Data = data;
    }

    @Override
    public String toString() {
        return super.toString() + ", Data=" + Data;
    }
}
