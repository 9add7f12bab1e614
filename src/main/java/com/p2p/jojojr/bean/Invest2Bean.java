/*
 * Holds one investment entry as text. It has the same nine String fields as Invest1Bean but no
 * remaining amount or progress. It extends com.sysaro.base.bean.Bean rather than the v13 Bean and
 * overrides no toString, so it prints however its superclass does.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * Separate from Invest1Bean despite the shared fields, so values are not exchanged between them
 * unless code copies them.
 */
public class Invest2Bean extends Bean {

    private String title;
    private String title_1;
    /**
     * Investment time as an unparsed string.
     */
    private String invtime;
    /**
     * Invested amount kept as text, so amounts keep whatever formatting they arrived with.
     */
    private String invamount;
    private String amount_o;
    private String amount_w;
    private String repd;
    private String pd;
    private String invno;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_1() {
        return title_1;
    }

    public void setTitle_1(String title_1) {
        this.title_1 = title_1;
    }

    public String getInvtime() {
        return invtime;
    }

    public void setInvtime(String invtime) {
        this.invtime = invtime;
    }

    public String getInvamount() {
        return invamount;
    }

    public void setInvamount(String invamount) {
        this.invamount = invamount;
    }

    public String getAmount_o() {
        return amount_o;
    }

    public void setAmount_o(String amount_o) {
        this.amount_o = amount_o;
    }

    public String getAmount_w() {
        return amount_w;
    }

    public void setAmount_w(String amount_w) {
        this.amount_w = amount_w;
    }

    public String getRepd() {
        return repd;
    }

    public void setRepd(String repd) {
        this.repd = repd;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getInvno() {
        return invno;
    }

    public void setInvno(String invno) {
        this.invno = invno;
    }
}
