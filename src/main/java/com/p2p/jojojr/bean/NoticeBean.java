/*
 * Holds a notice with a title, a description and a Url, all Strings, with plain accessors.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class NoticeBean extends Bean {

    private String Title;
    private String Desc;
    /**
     * Url kept as a plain string; nothing checks its format.
     */
    private String Url;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
