/*
 * Holds the summary of one lending item for a list. It has identifiers, category, type, title,
 * description, amount, periods, rate, progress, rating, per-share amount, labels, a time string
 * and a residual amount. Accessors only assign and return fields. toString builds a readable line
 * from most of them.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.v13.Bean;

import java.util.List;

/**
 * Extends the v13 Bean, whereas InVestDetailBean, with many of the same fields, extends
 * com.sysaro.base.bean.Bean.
 */
public class InvestBean extends Bean {

    private String BO_NO;
    private String BO_CATEGORY;
    private String BO_TYPE;
    private String BO_TITLE;
    private String BO_DESC;
    private double BO_AMOUNT;
    private int BO_PERIODS;
    private double BO_RATES;
    /**
     * Progress is an int here, so only whole values can be held; InVestDetailBean keeps progress
     * as a double.
     */
    private int progress;
    private String EU_RATINGS;
    private double eachAmount;
    private String ID;
    private String GIFTBID;
    /**
     * Label list shared by reference with whatever list the setter was given.
     */
    private List<LendLabel> LendLable;

    private String short_time;

    /**
     * Residual amount as a double, reading 0.0 until set.
     */
    private double ResidualAmount;

    public double getResidualAmount() {
        return ResidualAmount;
    }

    /**
     * The parameter residualAmount differs from the field ResidualAmount only in case, so the bare
     * field name on the left refers to the field.
     */
    public void setResidualAmount(double residualAmount) {
        ResidualAmount = residualAmount;
    }

    public String getShort_time() {
        return short_time;
    }

    public void setShort_time(String short_time) {
        this.short_time = short_time;
    }

    public List<LendLabel> getLendLable() {
        return LendLable;
    }

    public void setLendLable(List<LendLabel> LendLable) {
        this.LendLable = LendLable;
    }

    public String getBO_NO() {
        return BO_NO;
    }

    public void setBO_NO(String BO_NO) {
        this.BO_NO = BO_NO;
    }

    public String getBO_CATEGORY() {
        return BO_CATEGORY;
    }

    public void setBO_CATEGORY(String BO_CATEGORY) {
        this.BO_CATEGORY = BO_CATEGORY;
    }

    public String getBO_TYPE() {
        return BO_TYPE;
    }

    public void setBO_TYPE(String BO_TYPE) {
        this.BO_TYPE = BO_TYPE;
    }

    public String getBO_TITLE() {
        return BO_TITLE;
    }

    public void setBO_TITLE(String BO_TITLE) {
        this.BO_TITLE = BO_TITLE;
    }

    public String getBO_DESC() {
        return BO_DESC;
    }

    public void setBO_DESC(String BO_DESC) {
        this.BO_DESC = BO_DESC;
    }

    public double getBO_AMOUNT() {
        return BO_AMOUNT;
    }

    public void setBO_AMOUNT(double BO_AMOUNT) {
        this.BO_AMOUNT = BO_AMOUNT;
    }

    public int getBO_PERIODS() {
        return BO_PERIODS;
    }

    public void setBO_PERIODS(int BO_PERIODS) {
        this.BO_PERIODS = BO_PERIODS;
    }

    public double getBO_RATES() {
        return BO_RATES;
    }

    public void setBO_RATES(double BO_RATES) {
        this.BO_RATES = BO_RATES;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getEU_RATINGS() {
        return EU_RATINGS;
    }

    public void setEU_RATINGS(String EU_RATINGS) {
        this.EU_RATINGS = EU_RATINGS;
    }

    public double getEachAmount() {
        return eachAmount;
    }

    public void setEachAmount(double eachAmount) {
        this.eachAmount = eachAmount;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGIFTBID() {
        return GIFTBID;
    }

    public void setGIFTBID(String GIFTBID) {
        this.GIFTBID = GIFTBID;
    }


    /**
     * Prints fourteen fields; short_time and ResidualAmount are not among them. Doubles print
     * through string conversion, so BO_AMOUNT 10000 appears as BO_AMOUNT=10000.0. The label list
     * is concatenated directly, so a null list prints as null.
     */
    @Override
    public String toString() {
        return "InvestBean{" +
                "BO_NO='" + BO_NO + '\'' +
                ", BO_CATEGORY='" + BO_CATEGORY + '\'' +
                ", BO_TYPE='" + BO_TYPE + '\'' +
                ", BO_TITLE='" + BO_TITLE + '\'' +
                ", BO_DESC='" + BO_DESC + '\'' +
                ", BO_AMOUNT=" + BO_AMOUNT +
                ", BO_PERIODS=" + BO_PERIODS +
                ", BO_RATES=" + BO_RATES +
                ", progress=" + progress +
                ", EU_RATINGS='" + EU_RATINGS + '\'' +
                ", eachAmount=" + eachAmount +
                ", ID='" + ID + '\'' +
                ", GIFTBID='" + GIFTBID + '\'' +
                ", LendLable=" + LendLable +
                '}';
    }
}
