/*
 * Wraps a result made of a Data payload and a message. The payload, DataBean, holds two flags and
 * card details in CardInfoBean. Both nested classes are non-static inner classes, so a DataBean
 * can only be created from an outer instance, and a CardInfoBean only from a DataBean.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class IsNewPaySupportBankBean extends Bean {

    /**
     * Payload reference; null until setData is called.
     */
    private DataBean Data;
    private String Msg;

    /**
     * Overrides a method Bean declares and returns this class's own Msg field. A call through a
     * Bean reference therefore reads this field, not any state of the superclass.
     */
    @Override
    public String getMsg() {
        return Msg;
    }

    /**
     * Writes only the local Msg field, matching the override above.
     */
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
     * Being non-static, it is constructed as outer.new DataBean() and keeps a reference to that
     * outer object.
     */
    public class DataBean extends Bean{

        private CardInfoBean cardInfo;
        private boolean isSupport;
        private boolean isFirstTime;

        /**
         * Read through getIsIsSupport, written through setIsSupport; both touch the same isSupport
         * field.
         */
        public boolean getIsIsSupport() {
            return isSupport;
        }

        public void setIsSupport(boolean isSupport) {
            this.isSupport = isSupport;
        }

        /**
         * Same pattern: getIsIsFirstTime returns the value setIsFirstTime stored, false by
         * default.
         */
        public boolean getIsIsFirstTime() {
            return isFirstTime;
        }

        public void setIsFirstTime(boolean isFirstTime) {
            this.isFirstTime = isFirstTime;
        }

        public CardInfoBean getCardInfo() {
            return cardInfo;
        }

        public void setCardInfo(CardInfoBean cardInfo) {
            this.cardInfo = cardInfo;
        }

        /**
         * Also a non-static inner class, so it needs an enclosing DataBean instance to be created.
         */
        public class CardInfoBean extends Bean{

            private String BankCode;
            /**
             * Read through isIsBindingMobileNo; false until set.
             */
            private boolean IsBindingMobileNo;
            private String MobileNo;

            private String CardNo;
            private String BankName;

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

            public boolean isIsBindingMobileNo() {
                return IsBindingMobileNo;
            }

            public void setIsBindingMobileNo(boolean IsBindingMobileNo) {
                this.IsBindingMobileNo = IsBindingMobileNo;
            }

            public String getBankName() {
                return BankName;
            }

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }
        }
    }
}
