/*
 * Carries thirty-three values about one investment, laid out in three groups separated by blank
 * lines, each behind a getter and setter that store and return the value unchanged. Nothing in the
 * class relates one field to another: values such as InvestedAmount and TotalAmount are never
 * checked against each other or derived. Unset fields read as Java defaults (null for strings, 0
 * for ints, false for the boolean), so a 0 cannot be told apart from a value never set. toString
 * lists all thirty-three fields in declaration order.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class InvestBean extends Bean {

    private String ID;
    private String BorrowingNo;
    private String BorrowingTitle;
    /**
     * Rate is an int, so it holds no fractional part. Any scaling of a rate into whole numbers is
     * left to whatever sets it.
     */
    private int Rate;
    private int Period;
    /**
     * Amounts in this class are ints, so they are bounded by 2,147,483,647 and carry no decimal
     * places.
     */
    private int InvestAmount;
    /**
     * Times here are ints, limited to 2,147,483,647. A current millisecond Unix timestamp is
     * hundreds of times larger than that, so these fields fit only second-scale values, unlike the
     * long times in InvestDetailInfo.
     */
    private int InvestTime;
    private int BorrowFinishTime;
    /**
     * TotalPrincipal and TotalInterest are separate ints and no total of the two is kept. A caller
     * that adds them itself gets a negative result if two values near the int limit overflow.
     */
    private int TotalPrincipal;
    private int TotalInterest;
    private String InvestmentNo;
    private String InvestActionType;

    private int TotalPeriod;
    private String BorrowingType;
    private String PaymentWay;
    private int NearAmount;
    /**
     * NearPrincipal is a String while its neighbours NearAmount and NearInterest are ints, so it
     * must be parsed before it can be combined with them. Integer.parseInt throws
     * NumberFormatException on text such as 12.5 and on null.
     */
    private String NearPrincipal;
    private int NearInterest;
    private int NearReceiveDate;
    private int ReceivedPeriod;
    /**
     * ReceivingAmount and ReceivedAmount are independent ints, and setting one leaves the other
     * unchanged.
     */
    private int ReceivingAmount;
    private int ReceivedAmount;

    /**
     * BorrowId is a String while BorrowingStatusId and BorrowingCategoryId are ints, so they
     * compare differently: equals for the string, == for the ints.
     */
    private String BorrowId;
    private int BorrowingStatusId;
    private String BorrowingStatus;
    private boolean CanUseLuckbag;
    private int BorrowingCategoryId;
    private String BorrowingCategory;
    private int EachAmount;
    private String BorrowingImageUrl;
    private int BorrowingPublishTime;
    private int TotalAmount;
    private int InvestedAmount;

    /**
     * The getter returns the stored reference, which is null until setID is called.
     */
    public String getID() {
        return ID;
    }

    /**
     * This setter needs this because its parameter has the same name as the field. The other
     * setters rely on the case difference instead.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBorrowingNo() {
        return BorrowingNo;
    }

    public void setBorrowingNo(String borrowingNo) {
        BorrowingNo = borrowingNo;
    }

    public String getBorrowingTitle() {
        return BorrowingTitle;
    }

    public void setBorrowingTitle(String borrowingTitle) {
        BorrowingTitle = borrowingTitle;
    }

    public int getRate() {
        return Rate;
    }

    public void setRate(int rate) {
        Rate = rate;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int period) {
        Period = period;
    }

    public int getInvestAmount() {
        return InvestAmount;
    }

    public void setInvestAmount(int investAmount) {
        InvestAmount = investAmount;
    }

    public int getInvestTime() {
        return InvestTime;
    }

    public void setInvestTime(int investTime) {
        InvestTime = investTime;
    }

    public int getBorrowFinishTime() {
        return BorrowFinishTime;
    }

    public void setBorrowFinishTime(int borrowFinishTime) {
        BorrowFinishTime = borrowFinishTime;
    }

    public int getTotalPrincipal() {
        return TotalPrincipal;
    }

    public void setTotalPrincipal(int totalPrincipal) {
        TotalPrincipal = totalPrincipal;
    }

    public int getTotalInterest() {
        return TotalInterest;
    }

    public void setTotalInterest(int totalInterest) {
        TotalInterest = totalInterest;
    }

    public String getInvestmentNo() {
        return InvestmentNo;
    }

    public void setInvestmentNo(String investmentNo) {
        InvestmentNo = investmentNo;
    }

    public String getInvestActionType() {
        return InvestActionType;
    }

    public void setInvestActionType(String investActionType) {
        InvestActionType = investActionType;
    }

    public int getTotalPeriod() {
        return TotalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        TotalPeriod = totalPeriod;
    }

    public String getBorrowingType() {
        return BorrowingType;
    }

    public void setBorrowingType(String borrowingType) {
        BorrowingType = borrowingType;
    }

    public String getPaymentWay() {
        return PaymentWay;
    }

    public void setPaymentWay(String paymentWay) {
        PaymentWay = paymentWay;
    }

    public int getNearAmount() {
        return NearAmount;
    }

    public void setNearAmount(int nearAmount) {
        NearAmount = nearAmount;
    }

    public String getNearPrincipal() {
        return NearPrincipal;
    }

    public void setNearPrincipal(String nearPrincipal) {
        NearPrincipal = nearPrincipal;
    }

    public int getNearInterest() {
        return NearInterest;
    }

    public void setNearInterest(int nearInterest) {
        NearInterest = nearInterest;
    }

    public int getNearReceiveDate() {
        return NearReceiveDate;
    }

    public void setNearReceiveDate(int nearReceiveDate) {
        NearReceiveDate = nearReceiveDate;
    }

    public int getReceivedPeriod() {
        return ReceivedPeriod;
    }

    public void setReceivedPeriod(int receivedPeriod) {
        ReceivedPeriod = receivedPeriod;
    }

    public int getReceivingAmount() {
        return ReceivingAmount;
    }

    public void setReceivingAmount(int receivingAmount) {
        ReceivingAmount = receivingAmount;
    }

    public int getReceivedAmount() {
        return ReceivedAmount;
    }

    public void setReceivedAmount(int receivedAmount) {
        ReceivedAmount = receivedAmount;
    }

    public String getBorrowId() {
        return BorrowId;
    }

    public void setBorrowId(String borrowId) {
        BorrowId = borrowId;
    }

    public int getBorrowingStatusId() {
        return BorrowingStatusId;
    }

    public void setBorrowingStatusId(int borrowingStatusId) {
        BorrowingStatusId = borrowingStatusId;
    }

    public String getBorrowingStatus() {
        return BorrowingStatus;
    }

    public void setBorrowingStatus(String borrowingStatus) {
        BorrowingStatus = borrowingStatus;
    }

    /**
     * Boolean getters use the is prefix, so under JavaBeans naming the property is canUseLuckbag
     * with a lower-case b. In InvestDetailInfo it is canUseLuckBag.
     */
    public boolean isCanUseLuckbag() {
        return CanUseLuckbag;
    }

    public void setCanUseLuckbag(boolean canUseLuckbag) {
        CanUseLuckbag = canUseLuckbag;
    }

    public int getBorrowingCategoryId() {
        return BorrowingCategoryId;
    }

    public void setBorrowingCategoryId(int borrowingCategoryId) {
        BorrowingCategoryId = borrowingCategoryId;
    }

    public String getBorrowingCategory() {
        return BorrowingCategory;
    }

    public void setBorrowingCategory(String borrowingCategory) {
        BorrowingCategory = borrowingCategory;
    }

    public int getEachAmount() {
        return EachAmount;
    }

    public void setEachAmount(int eachAmount) {
        EachAmount = eachAmount;
    }

    public String getBorrowingImageUrl() {
        return BorrowingImageUrl;
    }

    public void setBorrowingImageUrl(String borrowingImageUrl) {
        BorrowingImageUrl = borrowingImageUrl;
    }

    public int getBorrowingPublishTime() {
        return BorrowingPublishTime;
    }

    public void setBorrowingPublishTime(int borrowingPublishTime) {
        BorrowingPublishTime = borrowingPublishTime;
    }

    public int getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        TotalAmount = totalAmount;
    }

    public int getInvestedAmount() {
        return InvestedAmount;
    }

    public void setInvestedAmount(int investedAmount) {
        InvestedAmount = investedAmount;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers and the boolean are not. A null
        // title therefore prints as BorrowingTitle='null' and an unset rate as Rate=0.
        return "InvestBean{" +
                "ID='" + ID + '\'' +
                ", BorrowingNo='" + BorrowingNo + '\'' +
                ", BorrowingTitle='" + BorrowingTitle + '\'' +
                ", Rate=" + Rate +
                ", Period=" + Period +
                ", InvestAmount=" + InvestAmount +
                ", InvestTime=" + InvestTime +
                ", BorrowFinishTime=" + BorrowFinishTime +
                ", TotalPrincipal=" + TotalPrincipal +
                ", TotalInterest=" + TotalInterest +
                ", InvestmentNo='" + InvestmentNo + '\'' +
                ", InvestActionType='" + InvestActionType + '\'' +
                ", TotalPeriod=" + TotalPeriod +
                ", BorrowingType='" + BorrowingType + '\'' +
                ", PaymentWay='" + PaymentWay + '\'' +
                ", NearAmount=" + NearAmount +
                ", NearPrincipal='" + NearPrincipal + '\'' +
                ", NearInterest=" + NearInterest +
                ", NearReceiveDate=" + NearReceiveDate +
                ", ReceivedPeriod=" + ReceivedPeriod +
                ", ReceivingAmount=" + ReceivingAmount +
                ", ReceivedAmount=" + ReceivedAmount +
                ", BorrowId='" + BorrowId + '\'' +
                ", BorrowingStatusId=" + BorrowingStatusId +
                ", BorrowingStatus='" + BorrowingStatus + '\'' +
                ", CanUseLuckbag=" + CanUseLuckbag +
                ", BorrowingCategoryId=" + BorrowingCategoryId +
                ", BorrowingCategory='" + BorrowingCategory + '\'' +
                ", EachAmount=" + EachAmount +
                ", BorrowingImageUrl='" + BorrowingImageUrl + '\'' +
                ", BorrowingPublishTime=" + BorrowingPublishTime +
                ", TotalAmount=" + TotalAmount +
                ", InvestedAmount=" + InvestedAmount +
                '}';
    }
}
