/*
 * Describes one repayment entry of a record: its time, amounts received, status text, period,
 * remaining amounts and payment way. It has plain accessors with no checks, and a toString that
 * prints all nine fields.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class InvestRecordDetailBean extends Bean {

    /**
     * ReceiveTime : 1513008000
     * ReceiveAmount : 1000
     * ReceivePrincipal : 1000.0
     * ReceiveInterest : 0.0
     * Status : 收款完成
     * ReceivePeriod : 1
     * LeftInterest : 2000
     * LeftPrincipal : 10000
     * PaymentWay : 2
     */

    private long ReceiveTime;
    /**
     * ReceiveAmount is an int but ReceivePrincipal and ReceiveInterest are doubles. An amount like
     * 1000 fits here, while 1000.5 would have to be cut to 1000 by the caller before setting.
     */
    private int ReceiveAmount;
    private double ReceivePrincipal;
    private double ReceiveInterest;
    private String Status;
    private int ReceivePeriod;
    /**
     * LeftInterest and LeftPrincipal are ints, so remaining amounts are whole numbers only. The
     * sample values 2000 and 10000 fit.
     */
    private int LeftInterest;
    private int LeftPrincipal;
    /**
     * An int code here, while InvestListBean stores its PaymentWay as a String, so comparing the
     * two needs a conversion.
     */
    private int PaymentWay;

    public int getPaymentWay() {
        return PaymentWay;
    }

    public void setPaymentWay(int PaymentWay) {
        this.PaymentWay = PaymentWay;
    }

    public long getReceiveTime() {
        return ReceiveTime;
    }

    public void setReceiveTime(long ReceiveTime) {
        this.ReceiveTime = ReceiveTime;
    }

    public int getReceiveAmount() {
        return ReceiveAmount;
    }

    public void setReceiveAmount(int ReceiveAmount) {
        this.ReceiveAmount = ReceiveAmount;
    }

    public double getReceivePrincipal() {
        return ReceivePrincipal;
    }

    public void setReceivePrincipal(double ReceivePrincipal) {
        this.ReceivePrincipal = ReceivePrincipal;
    }

    public double getReceiveInterest() {
        return ReceiveInterest;
    }

    public void setReceiveInterest(double ReceiveInterest) {
        this.ReceiveInterest = ReceiveInterest;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public int getReceivePeriod() {
        return ReceivePeriod;
    }

    public void setReceivePeriod(int ReceivePeriod) {
        this.ReceivePeriod = ReceivePeriod;
    }

    public int getLeftInterest() {
        return LeftInterest;
    }

    public void setLeftInterest(int LeftInterest) {
        this.LeftInterest = LeftInterest;
    }

    public int getLeftPrincipal() {
        return LeftPrincipal;
    }

    public void setLeftPrincipal(int LeftPrincipal) {
        this.LeftPrincipal = LeftPrincipal;
    }

    /**
     * The printed prefix is ListBean rather than this class name, which matters when searching log
     * output.
     */
    @Override
    public String toString() {
        return "ListBean{" +
                "ReceiveTime=" + ReceiveTime +
                ", ReceiveAmount=" + ReceiveAmount +
                ", ReceivePrincipal=" + ReceivePrincipal +
                ", ReceiveInterest=" + ReceiveInterest +
                ", Status='" + Status + '\'' +
                ", ReceivePeriod=" + ReceivePeriod +
                ", LeftInterest=" + LeftInterest +
                ", LeftPrincipal=" + LeftPrincipal +
                ", PaymentWay=" + PaymentWay +
                '}';
    }
}
