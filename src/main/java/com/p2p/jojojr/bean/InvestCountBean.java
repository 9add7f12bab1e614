/*
 * Holds three int counters for investment records: tbCount, waitCount and returnedCount. Each
 * starts at 0 until set, and toString prints all three in declaration order.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class InvestCountBean extends Bean {

    /**
     * Plain int counters with no lower bound, so any value, negative included, is accepted.
     */
    private int tbCount;
    private int waitCount;
    private int returnedCount;

    public int getTbCount() {
        return tbCount;
    }

    public void setTbCount(int tbCount) {
        this.tbCount = tbCount;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }

    public int getReturnedCount() {
        return returnedCount;
    }

    public void setReturnedCount(int returnedCount) {
        this.returnedCount = returnedCount;
    }

    /**
     * For counts 3, 1 and 2, this prints InvestCountBean{tbCount=3, waitCount=1, returnedCount=2}.
     */
    @Override
    public String toString() {
        return "InvestCountBean{" +
                "tbCount=" + tbCount +
                ", waitCount=" + waitCount +
                ", returnedCount=" + returnedCount +
                '}';
    }
}
