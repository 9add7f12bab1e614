/*
 * Carries five values: a string ID, title, introduction and cover picture path, plus a long
 * prerelease time. Each value has a plain getter and setter with no validation. toString is the
 * only method that reads several fields together.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class AnnouneementBean extends Bean {

    private String ID;
    private String Title;
    private String Introduction;
    private String CoverPicPath;
    /**
     * Kept as a long with no unit fixed here; the class neither converts nor checks it.
     */
    private long PrereleaseTime;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String value) {
        this.Introduction = value;
    }

    public String getCoverPicPath() {
        return CoverPicPath;
    }

    public void setCoverPicPath(String value) {
        this.CoverPicPath = value;
    }

    public long getPrereleaseTime() {
        return PrereleaseTime;
    }

    public void setPrereleaseTime(long value) {
        this.PrereleaseTime = value;
    }

    /**
     * Builds a debug string naming all five fields, with the strings in single quotes and
     * PrereleaseTime unquoted; a null string prints as null.
     */
    @Override
    public String toString() {
        return "AnnouneementBean{" +
                "ID='" + ID + '\'' +
                ", Title='" + Title + '\'' +
                ", Introduction='" + Introduction + '\'' +
                ", CoverPicPath='" + CoverPicPath + '\'' +
                ", PrereleaseTime=" + PrereleaseTime +
                '}';
    }
}
