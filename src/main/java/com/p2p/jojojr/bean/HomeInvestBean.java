/*
 * Describes one investment item: number, id, prefecture, title, rate, period, per-unit amount,
 * total amount, residual amount and progress. HomePageBean holds these in lists of lists, and
 * toString prints every field except No.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class HomeInvestBean extends Bean {

    /**
     * No : 597
     * Id : 562f5904e9d5d
     * Prefecture : 1
     * Title : 紫光板
     * Rate : 10
     * Period : 2
     * EachAmount : 1000
     * Amount : 1000
     * ResidualAmount : 0
     * Progress : 100
     */

    private String No;
    private String Id;
    private String Prefecture;
    private String Title;
    /**
     * Rate and the three amounts are doubles, so integer sample values such as 10 and 1000 are
     * held and printed by toString as 10.0 and 1000.0.
     */
    private double Rate;
    private int Period;
    private double EachAmount;
    private double Amount;
    private double ResidualAmount;
    /**
     * Progress is stored as received; nothing here derives it from Amount and ResidualAmount, so
     * the sample's 100 comes from the source, not from 1000 and 0.
     */
    private int Progress;

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getPrefecture() {
        return Prefecture;
    }

    public void setPrefecture(String Prefecture) {
        this.Prefecture = Prefecture;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double Rate) {
        this.Rate = Rate;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int Period) {
        this.Period = Period;
    }

    public double getEachAmount() {
        return EachAmount;
    }

    public void setEachAmount(double EachAmount) {
        this.EachAmount = EachAmount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public double getResidualAmount() {
        return ResidualAmount;
    }

    public void setResidualAmount(double ResidualAmount) {
        this.ResidualAmount = ResidualAmount;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int Progress) {
        this.Progress = Progress;
    }

    @Override
    public String toString() {
        return "HomeInvestBean{" +
                "Id='" + Id + '\'' +
                ", Prefecture='" + Prefecture + '\'' +
                ", Title='" + Title + '\'' +
                ", Rate=" + Rate +
                ", Period=" + Period +
                ", EachAmount=" + EachAmount +
                ", Amount=" + Amount +
                ", ResidualAmount=" + ResidualAmount +
                ", Progress=" + Progress +
                '}';
    }
}
