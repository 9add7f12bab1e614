/*
 * Plain data holder with a getter and setter for each field. It is Serializable, so an entry can
 * travel in a Bundle or Intent as a Serializable extra.
 */
package com.sysaro.base.bean.v13;

import java.io.Serializable;

/**
 * 首页轮播（SystemSetting/LinkSource?linkTypeId=1）的一项。
 */
public class ActiveBean implements Serializable {
    /**
     * Fields never set keep their defaults: null for the strings and 0 for OrderNo and BeginTime,
     * so LinkUrl and PicUrl can be null.
     */
    private String ID;
    /**
     * OrderNo is only stored here; nothing in this class sorts entries by it.
     */
    private int OrderNo;
    private String Title;
    private String LinkUrl;
    private String PicUrl;
    private String Remark;
    private String LinkTypeId;
    private String PlatformId;
    /**
     * Kept as a raw long; this class applies no unit or time zone conversion.
     */
    private long BeginTime;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int orderNo) {
        this.OrderNo = orderNo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.LinkUrl = linkUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getLinkTypeId() {
        return LinkTypeId;
    }

    public void setLinkTypeId(String linkTypeId) {
        this.LinkTypeId = linkTypeId;
    }

    public String getPlatformId() {
        return PlatformId;
    }

    public void setPlatformId(String platformId) {
        this.PlatformId = platformId;
    }

    public long getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(long beginTime) {
        this.BeginTime = beginTime;
    }
}
