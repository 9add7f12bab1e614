/*
 * Holds one investor record: user name, borrowing number, invested amount, investment time as a
 * long, an ID and a client type. Accessors assign and return fields directly, and toString prints
 * five of the six fields.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.v13.Bean;

public class InvestPersonBean extends Bean {

    private String UserName;
    private String BorrowingNo;
    private double InvestedAmount;
    /**
     * Time is a long with no conversion here; toString prints it as a bare number.
     */
    private long InvestTime;
    private String ID;

    /**
     * Client type as an int, reading 0 when unset.
     */
    private int ClientType;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getBorrowingNo() {
        return BorrowingNo;
    }

    public void setBorrowingNo(String BorrowingNo) {
        this.BorrowingNo = BorrowingNo;
    }

    public double getInvestedAmount() {
        return InvestedAmount;
    }

    public void setInvestedAmount(double InvestedAmount) {
        this.InvestedAmount = InvestedAmount;
    }

    public long getInvestTime() {
        return InvestTime;
    }

    public void setInvestTime(long InvestTime) {
        this.InvestTime = InvestTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }


    public int getClientType() {
        return ClientType;
    }

    /**
     * The parameter clientType differs from the field ClientType in case, so the assignment
     * reaches the field without needing this.
     */
    public void setClientType(int clientType) {
        ClientType = clientType;
    }

    /**
     * ClientType is not printed. An InvestedAmount of 100 appears as InvestedAmount=100.0, because
     * it is a double.
     */
    @Override
    public String toString() {
        return "InvestPersonBean{" +
                "UserName='" + UserName + '\'' +
                ", BorrowingNo='" + BorrowingNo + '\'' +
                ", InvestedAmount=" + InvestedAmount +
                ", InvestTime=" + InvestTime +
                ", ID='" + ID + '\'' +
                '}';
    }
}
