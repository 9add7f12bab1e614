/*
 * Holds twenty-one values about one loan listing behind plain getters and setters, with no
 * validation or derived values. Money and rate fields are doubles and the two times are longs,
 * whereas InvestBean keeps comparable values as ints. toString covers the first fifteen fields,
 * through Payway, and the last six do not appear in its output.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class InvestDetailInfo extends Bean {
    private String ID;
    private String BorrowingNo;
    /**
     * Amounts are binary doubles, so arithmetic on them can drift: 0.1 + 0.2 gives
     * 0.30000000000000004. Exact comparison of sums therefore needs rounding first.
     */
    private double TotalAmount;
    private String ImageUrl;
    private String BorrowingTitle;
    /**
     * Spelled with a capital B, which gives the property name canUseLuckBag rather than the
     * canUseLuckbag of InvestBean.
     */
    private boolean CanUseLuckBag;
    private double EachAmount;
    private int Period;
    private double InvestedAmount;
    private String Category;
    private String BorrowingStatus;
    /**
     * PublishTime and FullTime are longs, wide enough for millisecond timestamps. Both read 0 when
     * unset.
     */
    private long PublishTime;
    /**
     * Rates and ExtraRate are stored separately, and nothing here adds one to the other.
     */
    private double Rates;
    private long FullTime;
    /**
     * Payway is an int here, while InvestBean holds PaymentWay as a String, so values from the two
     * classes cannot be compared directly.
     */
    private int Payway;
    /**
     * BidTypeId, StatusId and LoanTermType are plain ints with no set of allowed values enforced
     * here. Each reads 0 before being set.
     */
    private int BidTypeId;
    private int StatusId;
    private int LoanTermType;
    private String BorrowerCreditLevel;
    private double ExtraRate;
    /**
     * CanInvestMaxAmount is stored as given and is not checked against TotalAmount or
     * InvestedAmount.
     */
    private double CanInvestMaxAmount;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBorrowingNo() {
        return BorrowingNo;
    }

    public void setBorrowingNo(String borrowingNo) {
        BorrowingNo = borrowingNo;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getBorrowingTitle() {
        return BorrowingTitle;
    }

    public void setBorrowingTitle(String borrowingTitle) {
        BorrowingTitle = borrowingTitle;
    }

    public boolean isCanUseLuckBag() {
        return CanUseLuckBag;
    }

    public void setCanUseLuckBag(boolean canUseLuckBag) {
        CanUseLuckBag = canUseLuckBag;
    }

    public double getEachAmount() {
        return EachAmount;
    }

    public void setEachAmount(double eachAmount) {
        EachAmount = eachAmount;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int period) {
        Period = period;
    }

    public double getInvestedAmount() {
        return InvestedAmount;
    }

    public void setInvestedAmount(double investedAmount) {
        InvestedAmount = investedAmount;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getBorrowingStatus() {
        return BorrowingStatus;
    }

    public void setBorrowingStatus(String borrowingStatus) {
        BorrowingStatus = borrowingStatus;
    }

    public long getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(long publishTime) {
        PublishTime = publishTime;
    }

    public double getRates() {
        return Rates;
    }

    public void setRates(double rates) {
        Rates = rates;
    }

    public long getFullTime() {
        return FullTime;
    }

    public void setFullTime(long fullTime) {
        FullTime = fullTime;
    }

    public int getPayway() {
        return Payway;
    }

    public void setPayway(int payway) {
        Payway = payway;
    }

    public int getBidTypeId() {
        return BidTypeId;
    }

    public void setBidTypeId(int bidTypeId) {
        BidTypeId = bidTypeId;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public int getLoanTermType() {
        return LoanTermType;
    }

    public void setLoanTermType(int loanTermType) {
        LoanTermType = loanTermType;
    }

    public String getBorrowerCreditLevel() {
        return BorrowerCreditLevel;
    }

    public void setBorrowerCreditLevel(String borrowerCreditLevel) {
        BorrowerCreditLevel = borrowerCreditLevel;
    }

    public double getExtraRate() {
        return ExtraRate;
    }

    public void setExtraRate(double extraRate) {
        ExtraRate = extraRate;
    }

    public double getCanInvestMaxAmount() {
        return CanInvestMaxAmount;
    }

    public void setCanInvestMaxAmount(double canInvestMaxAmount) {
        CanInvestMaxAmount = canInvestMaxAmount;
    }

    @Override
    public String toString() {
        // Doubles print in decimal form, so a TotalAmount of 5000 shows as TotalAmount=5000.0.
        // Values of ten million or more switch to exponent form, such as 1.0E7.
        return "InvestDetailInfo{" +
                "ID='" + ID + '\'' +
                ", BorrowingNo='" + BorrowingNo + '\'' +
                ", TotalAmount=" + TotalAmount +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", BorrowingTitle='" + BorrowingTitle + '\'' +
                ", CanUseLuckBag=" + CanUseLuckBag +
                ", EachAmount=" + EachAmount +
                ", Period=" + Period +
                ", InvestedAmount=" + InvestedAmount +
                ", Category='" + Category + '\'' +
                ", BorrowingStatus='" + BorrowingStatus + '\'' +
                ", PublishTime=" + PublishTime +
                ", Rates=" + Rates +
                ", FullTime=" + FullTime +
                ", Payway=" + Payway +
                '}';
    }
}
