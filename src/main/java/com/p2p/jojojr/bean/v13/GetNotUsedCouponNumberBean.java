/*
 * Holds an int TotalRow plus two strings, pNo and pRow, behind plain accessors. pNo and pRow stay
 * text even though TotalRow is numeric.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class GetNotUsedCouponNumberBean extends Bean {

    private int TotalRow;
    private String pNo;
    private String pRow;

    public int getTotalRow() {
        return TotalRow;
    }

    public void setTotalRow(int value) {
        this.TotalRow = value;
    }

    /**
     * The accessors keep the field's lower-case p, giving getpNo and setpNo rather than getPNo.
     */
    public String getpNo() {
        return pNo;
    }

    public void setpNo(String pNo) {
        this.pNo = pNo;
    }

    public String getpRow() {
        return pRow;
    }

    public void setpRow(String pRow) {
        this.pRow = pRow;
    }

    @Override
    public String toString() {
        return "GetNotUsedCouponNumberBean{" +
                "TotalRow='" + TotalRow + '\'' +
                ", pNo='" + pNo + '\'' +
                ", pRow='" + pRow + '\'' +
                '}';
    }
}
