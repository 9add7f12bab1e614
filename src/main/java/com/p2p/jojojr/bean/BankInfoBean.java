/*
 * Wraps a response holding a message and a nested DataBean with a card number, bank code and
 * mobile number; getMsg and setMsg override Bean's versions so they use the Msg field declared
 * here.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class BankInfoBean extends Bean {

    private String Msg;
    private DataBean Data;

    @Override
    public String getMsg() {
        return Msg;
    }

    @Override
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * DataBean is an inner class, not a static one, so every instance is tied to an enclosing
     * BankInfoBean and must be created as outer.new DataBean().
     */
    public class DataBean extends Bean {
        /**
         * CardNo : 33333333333333333
         * BankCode : CIB
         */

        private String CardNo;
        private String BankCode;
        private String MobileNo;

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }

        public String getBankCode() {
            return BankCode;
        }

        public void setBankCode(String BankCode) {
            this.BankCode = BankCode;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }
    }
}
