/*
 * Data holder for one listed bid, with a getter and setter for each field; Labels carries its
 * LabelBean tags. It is Serializable, so an item can be passed between screens as a Serializable
 * extra.
 */
package com.sysaro.base.bean.v13;

import com.p2p.jojojr.bean.v13.LabelBean;

import java.io.Serializable;
import java.util.List;

/**
 * 投资列表中的一个标（Bid/NewAvailableBid 的 BorrowInfo 项）。
 */
public class BorrowInfo implements Serializable {
    private String ID;
    private String BorrowingNo;
    private String BorrowingTitle;
    /**
     * Rates and ExtraRate are stored as separate doubles; this class never combines them.
     */
    private double Rates;
    private double ExtraRate;
    private int Period;
    /**
     * The amounts are doubles, so sums or differences of them can pick up binary rounding error,
     * e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double EachAmount;
    private double TotalAmount;
    private double InvestedAmount;
    /**
     * Raw long timestamp; no unit or time zone conversion happens here.
     */
    private long PublishTime;
    /**
     * StatusId and LoanTermType are plain int codes that this class does not interpret.
     */
    private int StatusId;
    private int LoanTermType;
    /**
     * Stays null unless setLabels is called or the source supplies Labels, so check it before
     * iterating.
     */
    private List<LabelBean> Labels;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBorrowingNo() {
        return BorrowingNo;
    }

    public void setBorrowingNo(String borrowingNo) {
        this.BorrowingNo = borrowingNo;
    }

    public String getBorrowingTitle() {
        return BorrowingTitle;
    }

    public void setBorrowingTitle(String borrowingTitle) {
        this.BorrowingTitle = borrowingTitle;
    }

    public double getRates() {
        return Rates;
    }

    public void setRates(double rates) {
        this.Rates = rates;
    }

    public double getExtraRate() {
        return ExtraRate;
    }

    public void setExtraRate(double extraRate) {
        this.ExtraRate = extraRate;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int period) {
        this.Period = period;
    }

    public double getEachAmount() {
        return EachAmount;
    }

    public void setEachAmount(double eachAmount) {
        this.EachAmount = eachAmount;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.TotalAmount = totalAmount;
    }

    public double getInvestedAmount() {
        return InvestedAmount;
    }

    public void setInvestedAmount(double investedAmount) {
        this.InvestedAmount = investedAmount;
    }

    public long getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(long publishTime) {
        this.PublishTime = publishTime;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        this.StatusId = statusId;
    }

    public int getLoanTermType() {
        return LoanTermType;
    }

    public void setLoanTermType(int loanTermType) {
        this.LoanTermType = loanTermType;
    }

    public List<LabelBean> getLabels() {
        return Labels;
    }

    public void setLabels(List<LabelBean> labels) {
        this.Labels = labels;
    }
}
