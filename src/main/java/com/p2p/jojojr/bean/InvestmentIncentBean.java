/*
 * Holds one incentive entry as three Strings, with plain accessors: a trade time, a category name
 * and an amount.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.v13.Bean;

public class InvestmentIncentBean extends Bean {

    private String tradetime;
    private String catename;
    /**
     * Amount as text, returned exactly as set.
     */
    private String amount;

    public String getTradetime() {
        return tradetime;
    }

    public void setTradetime(String tradetime) {
        this.tradetime = tradetime;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
