/*
 * Holds one recharge record with amount, time and status, all kept as strings. The comment below
 * lists status values, but nothing here enforces them, so any string is accepted.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * 充值记录Bean
 */

public class RechargeRecordBean extends Bean {

    /**
     * RAmount : 金额
     * RTime : 时间
     * RStatus : 交易状态（Success/Failure/Verify）
     */

    private String RAmount;
    private String RTime;
    private String RStatus;

    public String getRAmount() {
        return RAmount;
    }

    public void setRAmount(String RAmount) {
        this.RAmount = RAmount;
    }

    public String getRTime() {
        return RTime;
    }

    public void setRTime(String RTime) {
        this.RTime = RTime;
    }

    public String getRStatus() {
        return RStatus;
    }

    public void setRStatus(String RStatus) {
        this.RStatus = RStatus;
    }


    /**
     * Quotes each value, so a null field prints as 'null' and looks the same as the text "null".
     */
    @Override
    public String toString() {
        return "RechargeRecordBean{" +
                "RAmount='" + RAmount + '\'' +
                ", RTime='" + RTime + '\'' +
                ", RStatus='" + RStatus + '\'' +
                '}';
    }
}
