/*
 * Plain nested holders with getters and setters only, and field names that match the JSON keys.
 * The getters return the held lists themselves, so edits made through them change the bean.
 */
package com.p2p.jojojr.bean;

import java.util.List;

/**
 * One province of assets/city.json: {"name":..,"sub":[{"name":..,"sub":[{"name":..}]}]}, its
 * cities in sub and each city's districts in their own sub.
 */
public class ProvinceCityBean {

    private String name;
    private List<SubBeanX> sub;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubBeanX> getSub() {
        return sub;
    }

    public void setSub(List<SubBeanX> sub) {
        this.sub = sub;
    }

    /**
     * City level, sitting between the province and SubBean.
     */
    public static class SubBeanX {

        private String name;
        private List<SubBean> sub;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }
    }

    /**
     * Leaf level: a district has a name and no sub list.
     */
    public static class SubBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
