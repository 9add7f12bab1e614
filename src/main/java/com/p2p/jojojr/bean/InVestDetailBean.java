/*
 * Holds the full detail record of one lending item. It carries identifiers, category, type, title,
 * description, amount, periods and rate. It also holds progress, per-share amounts, labels,
 * several date strings, reward text and image lists, audit records and further descriptive text.
 * Each accessor only reads or assigns its own field, with no check, conversion or copy, so a list
 * passed in or returned is the same object the caller holds. The audits field carries a fastjson
 * JSONField annotation fixing its key as "audits". Nothing is computed here, and any field never
 * set keeps its Java default.
 */
package com.p2p.jojojr.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysaro.base.bean.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends com.sysaro.base.bean.Bean, not the v13 Bean that InvestBean extends. The two classes
 * repeat many of the same fields but are unrelated types, so a change to one does not carry over
 * to the other.
 */
public class InVestDetailBean extends Bean{

    private String BO_NO;
    private String BO_CATEGORY;
    private String BO_TYPE;
    private String BO_TITLE;
    private String BO_DESC;
    /**
     * Amount and rate are doubles, so an unset value reads as 0.0 and cannot be told apart from a
     * supplied zero.
     */
    private double BO_AMOUNT;
    /**
     * Number of periods as an int; it reads 0 until set.
     */
    private int BO_PERIODS;
    private double BO_RATES;
    /**
     * Progress is a double here, while InvestBean stores progress as an int, so a fractional value
     * survives in this class but not in that one.
     */
    private double progress;
    /**
     * Per-share amount, kept apart from BO_EACH_AMOUNT below; nothing here keeps the two equal.
     */
    private double eachAmount;
    private String ID;
    /**
     * The field is spelled LendLable while its element type is LendLabel, and the getter and
     * setter follow the field's spelling.
     */
    private List<LendLabel> LendLable;
    /**
     * Stored as plain text with no parsing, so any format is accepted unchanged.
     */
    private String short_time;
    /**
     * 该商品开始计息日期（投资者的获利）
     */
    private String StartInterestDATE;
    /**
     * 标的结束日期
     */
    private String ENDDATE;
    /**
     * 交易密码锁截止时间
     */
    private String LockEndDATE;
    /**
     * The reward text list and the reward image list are independent fields; nothing here ties
     * their lengths or their order to each other.
     */
    private List<String> SLendRewordTypesTxt;
    private List<String> SLendRewordTypesImg;
    /**
     * 各种审批详情
     */
    @JSONField(name = "audits")
    private ArrayList<AuditBean> audits;
    /**
     * 注册时的分享用户id
     */
    private String GIFTBID;
    /**
     * 当前数量
     */
    private int InvestNum;

    /**
     * Ratings kept as a string, not a number.
     */
    private String EU_RATINGS;

    /**
     * A double like the other amounts, reading 0.0 when unset.
     */
    private double BO_CANCOUNT;
    private String EDITORVALUE;
    private String BO_FOR;
    private String BO_ABOUTME;
    private String BO_ABILITY;
    private String BO_PAYMENT_WAY;
    /**
     * A second per-share amount alongside eachAmount; each has its own accessors and they can hold
     * different values.
     */
    private double BO_EACH_AMOUNT;

    public String getShort_time() {
        return short_time;
    }

    public void setShort_time(String short_time) {
        this.short_time = short_time;
    }

    public String getBO_ID() {
        return BO_ID;
    }

    public void setBO_ID(String BO_ID) {
        this.BO_ID = BO_ID;
    }

    /**
     * BO_ID is declared after its accessors, which Java permits, so its position has no effect.
     */
    private String BO_ID;

    public int getInvestNum() {
        return InvestNum;
    }

    public void setInvestNum(int investNum) {
        InvestNum = investNum;
    }

    public String getStartInterestDATE() {
        return StartInterestDATE;
    }

    public void setStartInterestDATE(String startInterestDATE) {
        StartInterestDATE = startInterestDATE;
    }

    public String getLockEndDATE() {
        return LockEndDATE;
    }

    public void setLockEndDATE(String lockEndDATE) {
        LockEndDATE = lockEndDATE;
    }

    public ArrayList<AuditBean> getAudits() {
        return audits;
    }

    /**
     * Stores the given ArrayList reference itself, so later changes the caller makes to that list
     * show through getAudits; null is stored as is.
     */
    public void setAudits(ArrayList<AuditBean> audits) {
        this.audits = audits;
    }

    public double getBO_EACH_AMOUNT() {
        return BO_EACH_AMOUNT;
    }

    public void setBO_EACH_AMOUNT(double BO_EACH_AMOUNT) {
        this.BO_EACH_AMOUNT = BO_EACH_AMOUNT;
    }

    public String getBO_PAYMENT_WAY() {
        return BO_PAYMENT_WAY;
    }

    public void setBO_PAYMENT_WAY(String BO_PAYMENT_WAY) {
        this.BO_PAYMENT_WAY = BO_PAYMENT_WAY;
    }

    public String getBO_ABILITY() {
        return BO_ABILITY;
    }

    public void setBO_ABILITY(String BO_ABILITY) {
        this.BO_ABILITY = BO_ABILITY;
    }

    public String getBO_ABOUTME() {
        return BO_ABOUTME;
    }

    public void setBO_ABOUTME(String BO_ABOUTME) {
        this.BO_ABOUTME = BO_ABOUTME;
    }

    public String getBO_FOR() {
        return BO_FOR;
    }

    public void setBO_FOR(String BO_FOR) {
        this.BO_FOR = BO_FOR;
    }

    public String getEDITORVALUE() {
        return EDITORVALUE;
    }

    public void setEDITORVALUE(String EDITORVALUE) {
        this.EDITORVALUE = EDITORVALUE;
    }

    public double getBO_CANCOUNT() {
        return BO_CANCOUNT;
    }

    public void setBO_CANCOUNT(double BO_CANCOUNT) {
        this.BO_CANCOUNT = BO_CANCOUNT;
    }

    public String getEU_RATINGS() {
        return EU_RATINGS;
    }

    public void setEU_RATINGS(String EU_RATINGS) {
        this.EU_RATINGS = EU_RATINGS;
    }

    public List<String> getSLendRewordTypesTxt() {
        return SLendRewordTypesTxt;
    }

    public void setSLendRewordTypesTxt(List<String> SLendRewordTypesTxt) {
        this.SLendRewordTypesTxt = SLendRewordTypesTxt;
    }

    public List<String> getSLendRewordTypesImg() {
        return SLendRewordTypesImg;
    }

    public void setSLendRewordTypesImg(List<String> SLendRewordTypesImg) {
        this.SLendRewordTypesImg = SLendRewordTypesImg;
    }

    public String getENDDATE() {
        return ENDDATE;
    }

    public void setENDDATE(String ENDDATE) {
        this.ENDDATE = ENDDATE;
    }

    public String getGIFTBID() {
        return GIFTBID;
    }

    public void setGIFTBID(String GIFTBID) {
        this.GIFTBID = GIFTBID;
    }

    public String getBO_NO() {
        return BO_NO;
    }

    public void setBO_NO(String BO_NO) {
        this.BO_NO = BO_NO;
    }

    public String getBO_CATEGORY() {
        return BO_CATEGORY;
    }

    public void setBO_CATEGORY(String BO_CATEGORY) {
        this.BO_CATEGORY = BO_CATEGORY;
    }

    public String getBO_TYPE() {
        return BO_TYPE;
    }

    public void setBO_TYPE(String BO_TYPE) {
        this.BO_TYPE = BO_TYPE;
    }

    public String getBO_TITLE() {
        return BO_TITLE;
    }

    public void setBO_TITLE(String BO_TITLE) {
        this.BO_TITLE = BO_TITLE;
    }

    public String getBO_DESC() {
        return BO_DESC;
    }

    public void setBO_DESC(String BO_DESC) {
        this.BO_DESC = BO_DESC;
    }

    public double getBO_AMOUNT() {
        return BO_AMOUNT;
    }

    public void setBO_AMOUNT(double BO_AMOUNT) {
        this.BO_AMOUNT = BO_AMOUNT;
    }

    public int getBO_PERIODS() {
        return BO_PERIODS;
    }

    public void setBO_PERIODS(int BO_PERIODS) {
        this.BO_PERIODS = BO_PERIODS;
    }

    public double getBO_RATES() {
        return BO_RATES;
    }

    public void setBO_RATES(double BO_RATES) {
        this.BO_RATES = BO_RATES;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public double getEachAmount() {
        return eachAmount;
    }

    public void setEachAmount(double eachAmount) {
        this.eachAmount = eachAmount;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public List<LendLabel> getLendLable() {
        return LendLable;
    }

    public void setLendLable(List<LendLabel> LendLable) {
        this.LendLable = LendLable;
    }

}
