/*
 * Holds withdrawal details: the available balance, a fees value, the card holder name and number,
 * a type code and a numeric REMARK. toString prints every field except REMARK.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class CashInfoBean extends Bean {

    /**
     * AVAILABLE_BALANCE : 0.00
     * WithdrawalsFees : {}
     * BankCardName : 用户名
     * BankCardNo : 866666666
     * type : 01
     */

    private double AVAILABLE_BALANCE;
    /**
     * WithdrawalsFees is declared as a String although the sample shows {}, and toString prints it
     * without quotes.
     */
    private String WithdrawalsFees;
    private String BankCardName;
    private String BankCardNo;
    private String type;
    /**
     * REMARK is a double and is the one field that toString leaves out.
     */
    private double REMARK;

    public double getREMARK() {
        return REMARK;
    }

    public void setREMARK(double REMARK) {
        this.REMARK = REMARK;
    }

    public double getAVAILABLE_BALANCE() {
        return AVAILABLE_BALANCE;
    }

    public void setAVAILABLE_BALANCE(double AVAILABLE_BALANCE) {
        this.AVAILABLE_BALANCE = AVAILABLE_BALANCE;
    }

    public String getWithdrawalsFees() {
        return WithdrawalsFees;
    }

    public void setWithdrawalsFees(String WithdrawalsFees) {
        this.WithdrawalsFees = WithdrawalsFees;
    }

    public String getBankCardName() {
        return BankCardName;
    }

    public void setBankCardName(String BankCardName) {
        this.BankCardName = BankCardName;
    }

    public String getBankCardNo() {
        return BankCardNo;
    }

    public void setBankCardNo(String BankCardNo) {
        this.BankCardNo = BankCardNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CashInfoBean{" +
                "AVAILABLE_BALANCE='" + AVAILABLE_BALANCE + '\'' +
                ", WithdrawalsFees=" + WithdrawalsFees +
                ", BankCardName='" + BankCardName + '\'' +
                ", BankCardNo='" + BankCardNo + '\'' +
                ", type=" + type +
                '}';
    }
}
