/*
 * Holds a user's account summary: four doubles for interest, invested total, pending interest and
 * balance; identity strings such as realname, mobile, realmobile, cid and account; a type string;
 * and an int CashCoupons count. Each value is stored as received, and none is derived from
 * another, so Balance is not computed from the other amounts. UserLink uses it as the element type
 * of its users collection and as the type of its user field.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class UserBean extends Bean{

    /**
     * The money fields are doubles, so 0.1 plus 0.2 gives 0.30000000000000004; round or format
     * before display or comparison.
     */
    private double ReturnInterest;   //累计收益
    private double TotalInvestAmount;
    private double WaitInterest;
    private double Balance;

    private String type;
    private String realname;
    private String mobile;
    private String realmobile;
    private String cid;
    private String account;
    /**
     * Primitive int, so an absent key reads as 0 coupons rather than null.
     */
    private int CashCoupons;

    public int getCashCoupons() {
        return CashCoupons;
    }

    public void setCashCoupons(int cashCoupons) {
        CashCoupons = cashCoupons;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealmobile() {
        return realmobile;
    }

    public void setRealmobile(String realmobile) {
        this.realmobile = realmobile;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public double getReturnInterest() {
        return ReturnInterest;
    }

    public void setReturnInterest(double returnInterest) {
        ReturnInterest = returnInterest;
    }

    public double getTotalInvestAmount() {
        return TotalInvestAmount;
    }

    public void setTotalInvestAmount(double totalInvestAmount) {
        TotalInvestAmount = totalInvestAmount;
    }

    public double getWaitInterest() {
        return WaitInterest;
    }

    public void setWaitInterest(double waitInterest) {
        WaitInterest = waitInterest;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Lists every field except CashCoupons; the doubles print in Java's default form, for example
     * 1500.0 for a balance of 1500.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "ReturnInterest=" + ReturnInterest +
                ", TotalInvestAmount=" + TotalInvestAmount +
                ", WaitInterest=" + WaitInterest +
                ", Balance=" + Balance +
                ", type='" + type + '\'' +
                ", realname='" + realname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", realmobile='" + realmobile + '\'' +
                ", cid='" + cid + '\'' +
                ", account='" + account + '\'' +
                '}';
    }
}
