/*
 * Holds a business number and a recharge id as two Strings with plain accessors. toString prints
 * both in quotes.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class MerorderIdBean extends Bean {

    private String BusinessNo;
    private String RechargeId;



    public String getBusinessNo() {
        return BusinessNo;
    }

    public void setBusinessNo(String BusinessNo) {
        this.BusinessNo = BusinessNo;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String RechargeId) {
        this.RechargeId = RechargeId;
    }

    @Override
    public String toString() {
        return "MerorderIdBean{" +
                "BusinessNo='" + BusinessNo + '\'' +
                ", RechargeId='" + RechargeId + '\'' +
                '}';
    }
}
