/*
 * Models a collection detail response: a type code plus one ItemBean describing an investment with
 * titles, times, amounts, periods and a number. A separate static DetailItemBean describes one
 * period with principal, interest, remaining principal and interest, and a status, but no field of
 * the outer class refers to it. toString prints type and concatenates Item, so the Item part is
 * whatever ItemBean's inherited toString returns.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class DetailsCollectionBean extends Bean {
    /**
     * type : 00
     * Item : {"interest":"1","recdate":"2015年11月09号","title":"樟树板","title_1":"樟树板","invtime":"2015-11-07 17:16","invamount":"100","amount_o":"2","amount_w":"1","repd":"2","pd":2,"invno":"5631c0e959a6b"}
     */

    private String type;
    /**
     * Item is capitalized while type is lowercase, which matches how the keys are spelled in the
     * sample above.
     */
    private ItemBean Item;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ItemBean getItem() {
        return Item;
    }

    public void setItem(ItemBean Item) {
        this.Item = Item;
    }

    @Override
    public String toString() {
        return "DetailsCollectionBean{" +
                "type='" + type + '\'' +
                ", Item=" + Item +
                '}';
    }

    /**
     * DetailItemBean is static, so it can be created without a DetailsCollectionBean, unlike
     * ItemBean below, which as an inner class needs an enclosing instance.
     */
    public static class DetailItemBean extends Bean {

        private int period;
        private String recdate;
        /**
         * principal, leftprincipal and leftinterest are strings while interest is a double, so
         * interest is the only amount here that can be used in arithmetic without parsing.
         */
        private String principal;
        private double interest;
        private String leftprincipal;
        private String leftinterest;
        /**
         * status is kept as raw text; no set of allowed values is defined here.
         */
        private String status;

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public String getRecdate() {
            return recdate;
        }

        public void setRecdate(String recdate) {
            this.recdate = recdate;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public double getInterest() {
            return interest;
        }

        public void setInterest(double interest) {
            this.interest = interest;
        }

        public String getLeftprincipal() {
            return leftprincipal;
        }

        public void setLeftprincipal(String leftprincipal) {
            this.leftprincipal = leftprincipal;
        }

        public String getLeftinterest() {
            return leftinterest;
        }

        public void setLeftinterest(String leftinterest) {
            this.leftinterest = leftinterest;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * ItemBean is an inner class, so an instance must be created through an existing
     * DetailsCollectionBean, as in outer.new ItemBean().
     */
    public class ItemBean extends Bean {
        /**
         * interest : 1
         * recdate : 2015年11月09号
         * title : 樟树板
         * title_1 : 樟树板
         * invtime : 2015-11-07 17:16
         * invamount : 100
         * amount_o : 2
         * amount_w : 1
         * repd : 2
         * pd : 2
         * invno : 5631c0e959a6b
         */

        private String interest;
        /**
         * recdate and invtime keep the formatted text they are given rather than a parsed date
         * type, so comparing or sorting them needs parsing first.
         */
        private String recdate;
        private String title;
        private String title_1;
        private String invtime;
        private String invamount;
        private String amount_o;
        private String amount_w;
        private String repd;
        /**
         * pd is a double while repd is a string, though the sample gives both as 2; pd arrives
         * unquoted and is held as 2.0.
         */
        private double pd;
        private String invno;

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getRecdate() {
            return recdate;
        }

        public void setRecdate(String recdate) {
            this.recdate = recdate;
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

        public double getPd() {
            return pd;
        }

        public void setPd(double pd) {
            this.pd = pd;
        }

        public String getInvno() {
            return invno;
        }

        public void setInvno(String invno) {
            this.invno = invno;
        }
    }
}
