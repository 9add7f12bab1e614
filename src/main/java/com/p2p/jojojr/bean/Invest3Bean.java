/*
 * Holds one investment entry as text. Beside the common title, time, amount and investment number,
 * it records a date (recdate) and an interest figure. All seven fields are Strings with plain
 * accessors, and nothing here checks or converts them.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class Invest3Bean extends Bean {

    private String title;
    private String title_1;
    private String invtime;
    private String invamount;
    /**
     * Date kept as an unparsed string; no date parsing or validation takes place.
     */
    private String recdate;
    /**
     * Interest kept as text, so any figure is stored exactly as received.
     */
    private String interest;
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

    public String getRecdate() {
        return recdate;
    }

    public void setRecdate(String recdate) {
        this.recdate = recdate;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getInvno() {
        return invno;
    }

    public void setInvno(String invno) {
        this.invno = invno;
    }
}
