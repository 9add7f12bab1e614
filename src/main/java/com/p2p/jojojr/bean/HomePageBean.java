/*
 * Home page response with banner, notice and investment lists; @JSONField maps the keys Banners,
 * Notices and Invests onto the lowercase fields, and Invests lands in prefectures.
 */
package com.p2p.jojojr.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysaro.base.bean.Bean;

import java.util.List;

public class HomePageBean extends Bean{

    @JSONField(name = "Banners")
    private List<ActiveBean> banners;
    @JSONField(name = "Notices")
    private List<NoticeBean> notices;
    /**
     * Invests is a list of lists: [[a, b], [c]] gives two groups holding two and one
     * HomeInvestBean. The getter returns this same list, so a caller who changes it changes the
     * bean.
     */
    @JSONField(name = "Invests")
    private List<List<HomeInvestBean>> prefectures;

    public List<ActiveBean> getBanners() {
        return banners;
    }

    public void setBanners(List<ActiveBean> banners) {
        this.banners = banners;
    }

    public List<NoticeBean> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeBean> notices) {
        this.notices = notices;
    }

    public List<List<HomeInvestBean>> getPrefectures() {
        return prefectures;
    }

    public void setPrefectures(List<List<HomeInvestBean>> prefectures) {
        this.prefectures = prefectures;
    }

    @Override
    public String toString() {
        return "HomePageBean{" +
                "banners=" + banners +
                ", notices=" + notices +
                ", prefectures=" + prefectures +
                '}';
    }
}
