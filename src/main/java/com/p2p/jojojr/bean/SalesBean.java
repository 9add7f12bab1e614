/*
 * Holds a user account, head image and nb_type as public String fields that also have getters and
 * setters. Direct field access and the accessors read and write the same storage, so the two have
 * the same effect.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class SalesBean extends Bean {
    public String userAccount;
    public String headImage;
    public String nb_type;

    public SalesBean(){}

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNb_type() {
        return nb_type;
    }

    public void setNb_type(String nb_type) {
        this.nb_type = nb_type;
    }
}
