/*
 * Holds a Msg string and a nested DataBean with Name and CardNo. getMsg and setMsg override Bean's
 * versions, so they use the Msg field declared in this class.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * 网站实名认证时，调取信生机构信息
 */

public class XinShengUserInfoBean extends Bean {

    /**
     * Msg : Success
     * Data : {"Name":"","CardNo":""}
     */
    private String Msg;
    private DataBean Data;



    @Override
    public String getMsg() {
        return Msg;
    }

    @Override
    public void setMsg(String msg) {
        Msg = msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing XinShengUserInfoBean; code
     * that creates it from the Data object must supply that outer reference.
     */
    public class DataBean extends Bean {

        private String Name;
        private String CardNo;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }
    }
}
