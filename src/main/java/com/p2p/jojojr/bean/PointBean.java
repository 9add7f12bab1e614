/*
 * Holds one points record as received from a response: credits, url, level, point, content and two
 * time strings, plus an int abliavailable. Each value is stored exactly as given, with no
 * conversion or check, so callers parse any number or time themselves.
 */
package com.p2p.jojojr.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysaro.base.bean.Bean;

public class PointBean extends Bean {

    /**
     * credits : 增加积分
     * url : 图片地址
     */
    private String credits;
    private String url;

    /**
     * fastjson reads and writes this field under the JSON key "level", so a response carrying
     * "level" fills vip; changing the annotation changes which key is read.
     */
    @JSONField(name = "level")
    private String vip;

    private String UserLevel;
    /**
     * Primitive int, so when the key is absent the value stays 0 rather than null.
     */
    private int abliavailable;
    private String point;
    private String ptime;
    private String ptimehhmm;
    private String content;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }

    public int getAbliavailable() {
        return abliavailable;
    }

    public void setAbliavailable(int abliavailable) {
        this.abliavailable = abliavailable;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getPtimehhmm() {
        return ptimehhmm;
    }

    public void setPtimehhmm(String ptimehhmm) {
        this.ptimehhmm = ptimehhmm;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }



    /**
     * Prints only the six fields from UserLevel to content; credits, url and vip do not appear in
     * the output.
     */
    @Override
    public String toString() {
        return "PointBean{" +
                "UserLevel='" + UserLevel + '\'' +
                ", abliavailable=" + abliavailable +
                ", point='" + point + '\'' +
                ", ptime='" + ptime + '\'' +
                ", ptimehhmm='" + ptimehhmm + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
