/*
 * Plain holder of one entry's fields as strings, with getters and setters and no logic. It adds
 * only these five values to the base Bean.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * One activity/banner entry: title, start date, status ("P" new, "O" ended), picture and link.
 */
public class ActiveBean extends Bean {

    private String title;
    /**
     * Stored as received text; nothing here parses or checks the date.
     */
    private String start;
    private String status;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
