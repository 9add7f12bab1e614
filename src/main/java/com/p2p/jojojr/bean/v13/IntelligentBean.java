/*
 * Holds three string values with no conversion, so any numeric content in C_BORROWAMOUNT stays
 * text until a caller parses it.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class IntelligentBean extends Bean {
    private String C_NO;
    private String C_ID;
    private String C_BORROWAMOUNT;

    public String getC_NO() {
        return C_NO;
    }

    /**
     * The lower-case c keeps the parameter distinct from the field C_NO, so this setter and the
     * other two need no this qualifier.
     */
    public void setC_NO(String c_NO) {
        C_NO = c_NO;
    }

    public String getC_ID() {
        return C_ID;
    }

    public void setC_ID(String c_ID) {
        C_ID = c_ID;
    }

    public String getC_BORROWAMOUNT() {
        return C_BORROWAMOUNT;
    }

    public void setC_BORROWAMOUNT(String c_BORROWAMOUNT) {
        C_BORROWAMOUNT = c_BORROWAMOUNT;
    }

    @Override
    public String toString() {
        return "IntelligentBean{" +
                "C_NO='" + C_NO + '\'' +
                ", C_ID='" + C_ID + '\'' +
                ", C_BORROWAMOUNT='" + C_BORROWAMOUNT + '\'' +
                '}';
    }
}
