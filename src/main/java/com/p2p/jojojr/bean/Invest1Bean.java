/*
 * Holds one investment entry as text for display. It has two titles, an investment time, remaining
 * amount, progress (jindu), invested amount, two further amounts (amount_o, amount_w), repd, pd
 * and an investment number. Every field is a String, so amounts and progress are neither parsed
 * nor formatted here: callers get back exactly what was set, empty or non-numeric text included.
 * It shares nine fields with Invest2Bean and adds leftamount and jindu.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.v13.Bean;

/**
 * Extends the v13 Bean, unlike Invest2Bean and Invest3Bean, which extend
 * com.sysaro.base.bean.Bean.
 */
public class Invest1Bean extends Bean {

    private String title;
    private String title_1;
    private String invtime;

    /**
     * Remaining amount held as a String; arithmetic on it needs parsing by the caller.
     */
    private String leftamount;

    /**
     * Progress held as text as well, unlike the numeric progress fields in InvestBean and
     * InVestDetailBean.
     */
    private String jindu;

    private String invamount;
    private String amount_o;
    private String amount_w;
    private String repd;
    private String pd;
    private String invno;

    public String getLeftamount() {
        return leftamount;
    }

    public void setLeftamount(String leftamount) {
        this.leftamount = leftamount;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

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

    /**
     * Prints all eleven fields with leftamount and jindu last, even though they are declared
     * earlier. With title "A" and every other field null, the result starts
     * "Invest1Bean{title='A', title_1='null', invtime='null'", since string concatenation turns
     * null into the text null.
     */
    @Override
    public String toString() {
        return "Invest1Bean{" +
                "title='" + title + '\'' +
                ", title_1='" + title_1 + '\'' +
                ", invtime='" + invtime + '\'' +
                ", invamount='" + invamount + '\'' +
                ", amount_o='" + amount_o + '\'' +
                ", amount_w='" + amount_w + '\'' +
                ", repd='" + repd + '\'' +
                ", pd='" + pd + '\'' +
                ", invno='" + invno + '\'' +
                ", leftamount='" + leftamount + '\'' +
                ", jindu='" + jindu + '\'' +
                '}';
    }
}
