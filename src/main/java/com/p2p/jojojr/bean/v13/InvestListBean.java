/*
 * Holds one row of an investment list as plain mutable state. Each field has a getter and setter
 * that store or return it unchanged, and toString prints every field, LoanTermType included, in
 * declaration order. Nothing is checked or converted, so a value set is exactly the value read
 * back. Unset reference fields stay null, and numeric or boolean fields stay 0 or false. Money,
 * count and time fields mix int, long, double and String types, so each must be handled by its
 * declared type.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class InvestListBean  extends Bean {


    /**
     * ID : 标的出借'ID'
     * BorrowingNo : 标的编号
     * BorrowingTitle : 标的名称
     * Rate : 标的利息
     * Period : 标的期限
     * InvestAmount : 原出借金额
     * InvestTime : 原出借时间
     * BorrowFinishTime : 标的到期时间
     * TotalPrincipal : 原到期本金
     * TotalInterest : 原到期总利息
     * InvestmentNo : 出借编号
     * InvestActionType : 出借类型
     * TotalPeriod : 还款期次
     * BorrowingType : 标的类型
     * PaymentWay : 还款方式
     * NearAmount : 最近回款金额
     * NearPrincipal : 最近回款本金
     * NearInterest : 最近回款利息
     * NearReceiveDate : 最近回款日期
     * ReceivedPeriod : 已回款期次
     * ReceivingAmount : 待回款金额
     * ReceivedAmount : 已回款金额
     * BidTypeId : 标的类型'ID'
     * BorrowId : 标'ID'
     * BorrowingStatusId : 标的状态ID
     * BorrowingStatus : 标的状态
     * CanUseLuckbag : 是否可以使用抵扣券
     * BorrowingCategoryId : 标的类型ID
     * BorrowingCategory : 标的类型
     * EachAmount : 已获奖励[1积分，2抵扣券]
     * BorrowingImageUrl : 标信息图片路径
     * BorrowingPublishTime : 标发布时间
     * TotalAmount : 原总金额
     * InvestedAmount : 原已出借金额
     */

    private String ID;
    /**
     * Kept as a String, so letters or leading zeros in the value are preserved exactly as set, for
     * example "007" stays "007".
     */
    private String BorrowingNo;
    private String BorrowingTitle;
    /**
     * A double stored with no scaling: setRate(8.5) is read back and printed as 8.5, so any
     * percent or fraction meaning is applied by callers.
     */
    private double Rate;
    private int Period;
    /**
     * An int, unlike TotalPrincipal below, so the setter cannot take a fraction. A caller casting
     * (int) 100.5 stores 100.
     */
    private int InvestAmount;
    /**
     * InvestTime and BorrowFinishTime are long, while BorrowingPublishTime and NearReceiveDate are
     * int. An int tops out at 2147483647, so only the long fields can hold values beyond that.
     */
    private long InvestTime;
    private long BorrowFinishTime;
    /**
     * TotalPrincipal and TotalInterest are binary doubles, so a sum like 0.1 + 0.2 prints as
     * 0.30000000000000004 in toString. Round before showing such values.
     */
    private double TotalPrincipal;
    private double TotalInterest;
    private String InvestmentNo;
    private String InvestActionType;
    /**
     * A String while Period is an int. Compared as text, "10" sorts before "9", so parse it before
     * ordering or comparing.
     */
    private String TotalPeriod;
    private String BorrowingType;
    private String PaymentWay;
    /**
     * NearAmount and NearInterest are int but NearPrincipal is a String. Combining principal with
     * interest therefore needs NearPrincipal parsed first.
     */
    private int NearAmount;
    private String NearPrincipal;
    private int NearInterest;
    private int NearReceiveDate;
    /**
     * These three are Strings and null until set. toString then shows them as 'null' in quotes,
     * for example ReceivedPeriod='null'.
     */
    private String ReceivedPeriod;
    private String ReceivingAmount;
    private String ReceivedAmount;
    /**
     * A String, while BorrowingCategoryId is an int, so the two kinds of type id cannot be
     * compared without converting one of them.
     */
    private String BidTypeId;
    private String BorrowId;
    /**
     * The numeric status code and the BorrowingStatus text are set separately, and nothing here
     * keeps them in agreement.
     */
    private int BorrowingStatusId;
    private String BorrowingStatus;
    /**
     * Read through isCanUseLuckbag(), so under JavaBeans naming its property name is
     * canUseLuckbag.
     */
    private boolean CanUseLuckbag;
    private int BorrowingCategoryId;
    private String BorrowingCategory;
    /**
     * An int, so a fractional reward value cannot be stored here.
     */
    private int EachAmount;
    private String BorrowingImageUrl;



    private int BorrowingPublishTime;
    /**
     * TotalAmount and InvestedAmount are int. Adding many large values can pass 2147483647 and
     * wrap negative, so widen to long before summing.
     */
    private int TotalAmount;
    private int InvestedAmount;
    /**
     * Not in the field list above. It has its own accessors just below and is the last entry
     * printed by toString.
     */
    private String LoanTermType;
    /**
     * Returns null until setLoanTermType has been called.
     */
    public String getLoanTermType() {
        return LoanTermType;
    }
    public void setLoanTermType(String loanTermType) {
        LoanTermType = loanTermType;
    }
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBorrowingNo() {
        return BorrowingNo;
    }

    public void setBorrowingNo(String BorrowingNo) {
        this.BorrowingNo = BorrowingNo;
    }

    public String getBorrowingTitle() {
        return BorrowingTitle;
    }

    public void setBorrowingTitle(String BorrowingTitle) {
        this.BorrowingTitle = BorrowingTitle;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double Rate) {
        this.Rate = Rate;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int Period) {
        this.Period = Period;
    }

    public int getInvestAmount() {
        return InvestAmount;
    }

    public void setInvestAmount(int InvestAmount) {
        this.InvestAmount = InvestAmount;
    }

    public long getInvestTime() {
        return InvestTime;
    }

    public void setInvestTime(long InvestTime) {
        this.InvestTime = InvestTime;
    }

    public long getBorrowFinishTime() {
        return BorrowFinishTime;
    }

    public void setBorrowFinishTime(long BorrowFinishTime) {
        this.BorrowFinishTime = BorrowFinishTime;
    }

    public double getTotalPrincipal() {
        return TotalPrincipal;
    }

    public void setTotalPrincipal(double TotalPrincipal) {
        this.TotalPrincipal = TotalPrincipal;
    }

    public double getTotalInterest() {
        return TotalInterest;
    }

    public void setTotalInterest(double TotalInterest) {
        this.TotalInterest = TotalInterest;
    }

    public String getInvestmentNo() {
        return InvestmentNo;
    }

    public void setInvestmentNo(String InvestmentNo) {
        this.InvestmentNo = InvestmentNo;
    }

    public String getInvestActionType() {
        return InvestActionType;
    }

    public void setInvestActionType(String InvestActionType) {
        this.InvestActionType = InvestActionType;
    }

    public String getTotalPeriod() {
        return TotalPeriod;
    }

    public void setTotalPeriod(String TotalPeriod) {
        this.TotalPeriod = TotalPeriod;
    }

    public String getBorrowingType() {
        return BorrowingType;
    }

    public void setBorrowingType(String BorrowingType) {
        this.BorrowingType = BorrowingType;
    }

    public String getPaymentWay() {
        return PaymentWay;
    }

    public void setPaymentWay(String PaymentWay) {
        this.PaymentWay = PaymentWay;
    }

    public int getNearAmount() {
        return NearAmount;
    }

    public void setNearAmount(int NearAmount) {
        this.NearAmount = NearAmount;
    }

    public String getNearPrincipal() {
        return NearPrincipal;
    }

    public void setNearPrincipal(String NearPrincipal) {
        this.NearPrincipal = NearPrincipal;
    }

    public int getNearInterest() {
        return NearInterest;
    }

    public void setNearInterest(int NearInterest) {
        this.NearInterest = NearInterest;
    }

    public int getNearReceiveDate() {
        return NearReceiveDate;
    }

    public void setNearReceiveDate(int NearReceiveDate) {
        this.NearReceiveDate = NearReceiveDate;
    }

    public String getReceivedPeriod() {
        return ReceivedPeriod;
    }

    public void setReceivedPeriod(String ReceivedPeriod) {
        this.ReceivedPeriod = ReceivedPeriod;
    }

    public String getReceivingAmount() {
        return ReceivingAmount;
    }

    public void setReceivingAmount(String ReceivingAmount) {
        this.ReceivingAmount = ReceivingAmount;
    }

    public String getReceivedAmount() {
        return ReceivedAmount;
    }

    public void setReceivedAmount(String ReceivedAmount) {
        this.ReceivedAmount = ReceivedAmount;
    }

    public String getBorrowId() {
        return BorrowId;
    }

    public void setBorrowId(String BorrowId) {
        this.BorrowId = BorrowId;
    }

    public int getBorrowingStatusId() {
        return BorrowingStatusId;
    }

    public void setBorrowingStatusId(int BorrowingStatusId) {
        this.BorrowingStatusId = BorrowingStatusId;
    }

    public String getBorrowingStatus() {
        return BorrowingStatus;
    }

    public void setBorrowingStatus(String BorrowingStatus) {
        this.BorrowingStatus = BorrowingStatus;
    }

    /**
     * Boolean getter in the is-form; the matching setter is setCanUseLuckbag.
     */
    public boolean isCanUseLuckbag() {
        return CanUseLuckbag;
    }

    public void setCanUseLuckbag(boolean CanUseLuckbag) {
        this.CanUseLuckbag = CanUseLuckbag;
    }

    public int getBorrowingCategoryId() {
        return BorrowingCategoryId;
    }

    public void setBorrowingCategoryId(int BorrowingCategoryId) {
        this.BorrowingCategoryId = BorrowingCategoryId;
    }

    public String getBorrowingCategory() {
        return BorrowingCategory;
    }

    public void setBorrowingCategory(String BorrowingCategory) {
        this.BorrowingCategory = BorrowingCategory;
    }

    public int getEachAmount() {
        return EachAmount;
    }

    public void setEachAmount(int EachAmount) {
        this.EachAmount = EachAmount;
    }

    public String getBorrowingImageUrl() {
        return BorrowingImageUrl;
    }

    public void setBorrowingImageUrl(String BorrowingImageUrl) {
        this.BorrowingImageUrl = BorrowingImageUrl;
    }

    public int getBorrowingPublishTime() {
        return BorrowingPublishTime;
    }

    public void setBorrowingPublishTime(int BorrowingPublishTime) {
        this.BorrowingPublishTime = BorrowingPublishTime;
    }

    public int getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(int TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public int getInvestedAmount() {
        return InvestedAmount;
    }

    public void setInvestedAmount(int InvestedAmount) {
        this.InvestedAmount = InvestedAmount;
    }

    public String getBidTypeId() {
        return BidTypeId;
    }

    /**
     * Assigns the field directly by its capitalized name, because the parameter spelling differs
     * from it.
     */
    public void setBidTypeId(String bidTypeId) {
        BidTypeId = bidTypeId;
    }

    /**
     * Builds the text by plain concatenation: String fields are wrapped in single quotes and
     * numbers and booleans are left bare. Null fields appear as the word null, and no field is
     * formatted or rounded.
     */
    @Override
    public String toString() {
        return "InvestListBean{" +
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
                ", TotalPeriod='" + TotalPeriod + '\'' +
                ", BorrowingType='" + BorrowingType + '\'' +
                ", PaymentWay='" + PaymentWay + '\'' +
                ", NearAmount=" + NearAmount +
                ", NearPrincipal='" + NearPrincipal + '\'' +
                ", NearInterest=" + NearInterest +
                ", NearReceiveDate=" + NearReceiveDate +
                ", ReceivedPeriod='" + ReceivedPeriod + '\'' +
                ", ReceivingAmount='" + ReceivingAmount + '\'' +
                ", ReceivedAmount='" + ReceivedAmount + '\'' +
                ", BidTypeId='" + BidTypeId + '\'' +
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
                ", LoanTermType='" + LoanTermType + '\'' +
                '}';
    }
}
