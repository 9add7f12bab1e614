/*
 * Envelope whose Data is a ListData page, carrying the paging numbers and the items of that page.
 */
package com.sysaro.base.bean.v13;

/**
 * Data 为分页数据的返回：{"Code":1,"Message":"...","Data":{"TotalRow":..,"List":[...]}}
 */
public class ListBean<T> extends BaseBean {
    private ListData<T> Data;

    public ListData<T> getData() {
        return Data;
    }

    public void setData(ListData<T> data) {
        this.Data = data;
    }
}
