/*
 * Holds one personal message: id, title, category, sender, receiver id, send time, content, status
 * and remark. Every field has a plain accessor with no checks, and toString prints all nine
 * fields. Only SendTime is numeric; everything else is a String that stays null until set.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class PersonalEMSBean extends Bean {

    /**
     * ID : 9a05456f14784
     * MessageTitle : 消息标题
     * MessageCategory : 消息类型
     * Sender : 发送人
     * ReceiverId : 接收人ID
     * SendTime : 发送时间
     * MessageContent : 消息内容
     * MessageStatus : 消息状态
     * Remark : 备注
     */

    private String ID;
    private String MessageTitle;
    private String MessageCategory;
    private String Sender;
    private String ReceiverId;
    /**
     * A long, so it can hold values beyond the int range. It defaults to 0.
     */
    private long SendTime;
    private String MessageContent;
    /**
     * Status is free text rather than a code, so comparisons must match the exact string.
     */
    private String MessageStatus;
    private String Remark;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMessageTitle() {
        return MessageTitle;
    }

    public void setMessageTitle(String MessageTitle) {
        this.MessageTitle = MessageTitle;
    }

    public String getMessageCategory() {
        return MessageCategory;
    }

    public void setMessageCategory(String MessageCategory) {
        this.MessageCategory = MessageCategory;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String Sender) {
        this.Sender = Sender;
    }

    public String getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(String ReceiverId) {
        this.ReceiverId = ReceiverId;
    }

    public long getSendTime() {
        return SendTime;
    }

    public void setSendTime(long SendTime) {
        this.SendTime = SendTime;
    }

    public String getMessageContent() {
        return MessageContent;
    }

    public void setMessageContent(String MessageContent) {
        this.MessageContent = MessageContent;
    }

    public String getMessageStatus() {
        return MessageStatus;
    }

    public void setMessageStatus(String MessageStatus) {
        this.MessageStatus = MessageStatus;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    @Override
    public String toString() {
        // The printed prefix is AnnouneementBean, not this class name, which matters when
        // searching logs.
        return "AnnouneementBean{" +
                "ID='" + ID + '\'' +
                ", MessageTitle='" + MessageTitle + '\'' +
                ", MessageCategory='" + MessageCategory + '\'' +
                ", Sender='" + Sender + '\'' +
                ", ReceiverId='" + ReceiverId + '\'' +
                ", SendTime=" + SendTime +
                ", MessageContent='" + MessageContent + '\'' +
                ", MessageStatus='" + MessageStatus + '\'' +
                ", Remark='" + Remark + '\'' +
                '}';
    }
}
