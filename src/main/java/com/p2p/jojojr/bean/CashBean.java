/*
 * Holds one trade record: a business name, a day, a type code, an amount and several time strings,
 * all kept as strings. Unlike the other beans here it extends the v13 Bean base class.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.v13.Bean;

public class CashBean extends Bean {
    /**
     * BoName : 提现
     * TradeTime_Days : 13
     * TradeType : 02
     * TradeAmount : 100
     * TradeTime_Daysyymmdd :
     * TradeTime_Dayshhmm : 15:22:46
     */

    private String BoName;
    private String TradeTime_Days;
    /**
     * TradeType is a string code, so a value such as 02 keeps its leading zero.
     */
    private String TradeType;
    private String TradeAmount;
    /**
     * The sample leaves this field empty while TradeTime_Dayshhmm holds 15:22:46, so it can be
     * empty even when the time-of-day field is set.
     */
    private String TradeTime_Daysyymmdd;
    private String TradeTime_Dayshhmm;
    /**
     * TradeTime_YearMon is absent from the sample above, and its setter is the only one here whose
     * parameter name differs from the field name.
     */
    private String TradeTime_YearMon;

    public String getTradeTime_YearMon() {
        return TradeTime_YearMon;
    }

    public void setTradeTime_YearMon(String tradeTimeYearMon) {
        this.TradeTime_YearMon = tradeTimeYearMon;
    }

    public String getBoName() {
        return BoName;
    }

    public void setBoName(String BoName) {
        this.BoName = BoName;
    }

    public String getTradeTime_Days() {
        return TradeTime_Days;
    }

    public void setTradeTime_Days(String TradeTime_Days) {
        this.TradeTime_Days = TradeTime_Days;
    }

    public String getTradeType() {
        return TradeType;
    }

    public void setTradeType(String TradeType) {
        this.TradeType = TradeType;
    }

    public String getTradeAmount() {
        return TradeAmount;
    }

    public void setTradeAmount(String TradeAmount) {
        this.TradeAmount = TradeAmount;
    }

    public String getTradeTime_Daysyymmdd() {
        return TradeTime_Daysyymmdd;
    }

    public void setTradeTime_Daysyymmdd(String TradeTime_Daysyymmdd) {
        this.TradeTime_Daysyymmdd = TradeTime_Daysyymmdd;
    }

    public String getTradeTime_Dayshhmm() {
        return TradeTime_Dayshhmm;
    }

    public void setTradeTime_Dayshhmm(String TradeTime_Dayshhmm) {
        this.TradeTime_Dayshhmm = TradeTime_Dayshhmm;
    }
}
