/*
 * Holds two doubles, BaseFee and ExtraFee, behind plain accessors. Nothing here adds them or
 * checks their sign, and toString prints both bare.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class CashDrawFreeBean extends Bean {

    private double BaseFee;
    private double ExtraFee;

    public double getBaseFee() {
        return BaseFee;
    }

    public void setBaseFee(double value) {
        this.BaseFee = value;
    }

    public double getExtraFee() {
        return ExtraFee;
    }

    public void setExtraFee(double value) {
        this.ExtraFee = value;
    }

    @Override
    public String toString() {
        return "CashDrawFreeBean{" +
                "BaseFee=" + BaseFee +
                ", ExtraFee=" + ExtraFee +
                '}';
    }
}
