/*
 * Holds one fund record: the trade time split into several string pieces, a business name, a trade
 * type sign and an amount, all stored as received. The time appears in four forms (year-month,
 * day, compact year-month-day and hour:minute), and nothing here keeps them consistent. A caller
 * that groups by TradeTime_YearMon and shows TradeTime_Dayshhmm therefore relies on the response
 * sending matching values.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * 资金记录Bean
 */

public class SearchFundTypeBean extends Bean {

    /**
     * TradeTime_YearMon : 2016-09
     * BoName: 回收本息
     * TradeTime_Days : 06
     * TradeType :+
     * TradeAmount : 23.00
     * TradeTime_Daysyymmdd : 20161116
     * TradeTime_Dayshhmm : 16:49
     */

    private String TradeTime_YearMon;
    private String BoName;
    private String TradeTime_Days;
    /**
     * Per the sample above, TradeType holds a sign such as "+". It is a String, so a caller
     * checking direction compares text, and any other value passes through unchanged.
     */
    private String TradeType;
    /**
     * The amount stays a String such as "23.00", which keeps two decimals for display; parsing it
     * to a double gives 23.0, so the trailing zero is lost unless the value is reformatted.
     */
    private String TradeAmount;
    private String TradeTime_Daysyymmdd;
    private String TradeTime_Dayshhmm;

    public String getTradeTime_YearMon() {
        return TradeTime_YearMon;
    }

    public void setTradeTime_YearMon(String TradeTime_YearMon) {
        this.TradeTime_YearMon = TradeTime_YearMon;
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

    /**
     * Quotes every field in declaration order, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "SearchFundTypeBean{" +
                "TradeTime_YearMon='" + TradeTime_YearMon + '\'' +
                ", BoName='" + BoName + '\'' +
                ", TradeTime_Days='" + TradeTime_Days + '\'' +
                ", TradeType='" + TradeType + '\'' +
                ", TradeAmount='" + TradeAmount + '\'' +
                ", TradeTime_Daysyymmdd='" + TradeTime_Daysyymmdd + '\'' +
                ", TradeTime_Dayshhmm='" + TradeTime_Dayshhmm + '\'' +
                '}';
    }
}
