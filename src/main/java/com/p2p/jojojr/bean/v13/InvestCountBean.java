/*
 * Holds three int counts with getters and setters, and toString prints all three. Each reads 0
 * until set.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class InvestCountBean extends Bean {

    /**
     * Biding   //投标中
     * Payment  //回款中
     * Finished //已完成
     */


    private int Biding;
    /**
     * Payment and Finished are independent counts like Biding, and no total is stored. The caller
     * computes any sum, so counts of 2, 5 and 1 make 8.
     */
    private int Payment;
    private int Finished;

    public int getBiding() {
        return Biding;
    }

    public void setBiding(int biding) {
        Biding = biding;
    }

    public int getPayment() {
        return Payment;
    }

    public void setPayment(int payment) {
        Payment = payment;
    }

    public int getFinished() {
        return Finished;
    }

    public void setFinished(int finished) {
        Finished = finished;
    }

    @Override
    public String toString() {
        return "InvestCountBean{" +
                "Biding=" + Biding +
                ", Payment=" + Payment +
                ", Finished=" + Finished +
                '}';
    }
}
