/*
 * Carries one investor's entry for a listing: nickname, listing number, amount, time and an id,
 * with plain accessors and a toString that prints all five fields.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class InvestPersonInfo extends Bean {

    /**
     * "UserName": "",		              ======================== 【出借人昵称】
     * "BorrowingNo": "",		      ======================== 【出借标的号】
     * “ InvestedAmount ”:36.78           ========================【投资金额】
     * "InvestTime": 0                    ========================【出借时间】
     * “ID ” :”3424”                      ========================. Id
     */
    private String UserName;
    private String BorrowingNo;
    /**
     * A double, so an amount such as 36.78 keeps its fraction.
     */
    private double InvestedAmount;
    /**
     * A long, so it can hold values larger than an int allows.
     */
    private long InvestTime;
    private String ID;



    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getBorrowingNo() {
        return BorrowingNo;
    }

    public void setBorrowingNo(String borrowingNo) {
        BorrowingNo = borrowingNo;
    }

    public double getInvestedAmount() {
        return InvestedAmount;
    }

    public void setInvestedAmount(double investedAmount) {
        InvestedAmount = investedAmount;
    }

    public long getInvestTime() {
        return InvestTime;
    }

    public void setInvestTime(long investTime) {
        InvestTime = investTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Quotes the String fields; InvestedAmount and InvestTime are printed bare.
     */
    @Override
    public String toString() {
        return "InvestPersonInfo{" +
                "UserName='" + UserName + '\'' +
                ", BorrowingNo='" + BorrowingNo + '\'' +
                ", InvestedAmount=" + InvestedAmount +
                ", InvestTime=" + InvestTime +
                ", ID='" + ID + '\'' +
                '}';
    }
}
