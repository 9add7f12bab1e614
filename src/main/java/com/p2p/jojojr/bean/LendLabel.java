/*
 * Pairs a label name with a link as two Strings, and toString prints both in single quotes.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class LendLabel extends Bean {

    private String lab_name;
    private String lab_link;

    public String getLab_name() {
        return lab_name;
    }

    public void setLab_name(String lab_name) {
        this.lab_name = lab_name;
    }

    public String getLab_link() {
        return lab_link;
    }

    public void setLab_link(String lab_link) {
        this.lab_link = lab_link;
    }

    /**
     * For name "A" and link "B", this prints LendLabel{lab_name='A', lab_link='B'}; a null value
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "LendLabel{" +
                "lab_name='" + lab_name + '\'' +
                ", lab_link='" + lab_link + '\'' +
                '}';
    }
}
