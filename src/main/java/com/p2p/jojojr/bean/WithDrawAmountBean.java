/*
 * Holds withdrawal details: available balance, bank card name and number, and type kept as Object,
 * with the fee as a String. Because four fields are untyped, a caller must check what the parser
 * produced, for example a number or a string for AVAILABLE_BALANCE, before converting.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * 查询账户可提现金额Bean
 */

public class WithDrawAmountBean extends Bean {

    private Object AVAILABLE_BALANCE;
    /**
     * The only field with a fixed String type; no numeric parsing happens here.
     */
    private String WithdrawalsFees;
    private Object BankCardName;
    private Object BankCardNo;
    private Object type;

    public Object getAVAILABLE_BALANCE() {
        return AVAILABLE_BALANCE;
    }

    public void setAVAILABLE_BALANCE(Object AVAILABLE_BALANCE) {
        this.AVAILABLE_BALANCE = AVAILABLE_BALANCE;
    }

    public String getWithdrawalsFees() {
        return WithdrawalsFees;
    }

    public void setWithdrawalsFees(String WithdrawalsFees) {
        this.WithdrawalsFees = WithdrawalsFees;
    }

    public Object getBankCardName() {
        return BankCardName;
    }

    public void setBankCardName(Object BankCardName) {
        this.BankCardName = BankCardName;
    }

    public Object getBankCardNo() {
        return BankCardNo;
    }

    public void setBankCardNo(Object BankCardNo) {
        this.BankCardNo = BankCardNo;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
