/*
 * One page of a paged response: TotalRow, PRow and PNo are the paging numbers, and List holds the
 * page's items. Nothing here checks these values against each other, and List may be null.
 */
package com.sysaro.base.bean.v13;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据：{"TotalRow":4,"PRow":1,"PNo":1,"List":[...]}
 */
public class ListData<T> implements Serializable {
    private int TotalRow;
    private int PRow;
    private int PNo;
    private List<T> List;

    public int getTotalRow() {
        return TotalRow;
    }

    public void setTotalRow(int totalRow) {
        this.TotalRow = totalRow;
    }

    public int getPRow() {
        return PRow;
    }

    public void setPRow(int PRow) {
        this.PRow = PRow;
    }

    public int getPNo() {
        return PNo;
    }

    public void setPNo(int PNo) {
        this.PNo = PNo;
    }

    public List<T> getList() {
        return List;
    }

    public void setList(List<T> list) {
        this.List = list;
    }
}
