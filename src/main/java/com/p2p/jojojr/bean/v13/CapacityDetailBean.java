/*
 * Holds three strings (C_NO, C_BORROWAMOUNT and C_ID) behind plain accessors. The borrow amount
 * stays text, so callers must parse it before doing any arithmetic.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class CapacityDetailBean extends Bean {

    private String C_NO;
    private String C_BORROWAMOUNT;
    private String C_ID;

    public String getC_NO() {
        return C_NO;
    }

    public void setC_NO(String value) {
        this.C_NO = value;
    }

    public String getC_BORROWAMOUNT() {
        return C_BORROWAMOUNT;
    }

    public void setC_BORROWAMOUNT(String value) {
        this.C_BORROWAMOUNT = value;
    }

    public String getC_ID() {
        return C_ID;
    }

    public void setC_ID(String value) {
        this.C_ID = value;
    }

    /**
     * Quotes all three values in the debug string.
     */
    @Override
    public String toString() {
        return "CapacityDetailBean{" +
                "C_NO='" + C_NO + '\'' +
                ", C_BORROWAMOUNT='" + C_BORROWAMOUNT + '\'' +
                ", C_ID='" + C_ID + '\'' +
                '}';
    }
}
