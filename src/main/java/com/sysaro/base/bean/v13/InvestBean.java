/*
 * Mirrors the nested shape of the bid list response: an inner list object wraps the BorrowInfo
 * array. Reading the items takes getList().getBorrowInfo(), and either step may return null.
 */
package com.sysaro.base.bean.v13;

import java.io.Serializable;
import java.util.List;

/**
 * Bid/NewAvailableBid 的 Data：{"List":{"BorrowInfo":[...]}}
 */
public class InvestBean implements Serializable {
    private BorrowList List;

    public BorrowList getList() {
        return List;
    }

    public void setList(BorrowList list) {
        this.List = list;
    }

    public static class BorrowList implements Serializable {
        private List<BorrowInfo> BorrowInfo;

        public List<BorrowInfo> getBorrowInfo() {
            return BorrowInfo;
        }

        public void setBorrowInfo(List<BorrowInfo> borrowInfo) {
            this.BorrowInfo = borrowInfo;
        }
    }
}
