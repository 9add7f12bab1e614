/*
 * Holds an int Amount plus three strings (Title, date and bono), each read and written only
 * through its own plain getter and setter, with no checks or conversion.
 */
package com.p2p.jojojr.bean.dao;

import com.sysaro.base.bean.Bean;

public class Invest2Bean extends Bean {

    private int Amount;

    private String Title;

    private String date;

    private String bono;

    public int getAmount() {
        return Amount;
    }

    /**
     * No this. prefix is needed because the parameter amount differs from the field Amount only in
     * case.
     */
    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBono() {
        return bono;
    }

    public void setBono(String bono) {
        this.bono = bono;
    }
}
