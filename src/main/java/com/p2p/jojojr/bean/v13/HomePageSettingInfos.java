/*
 * Pairs an int funcEntry with one nested HomePageSettingInfo. The setter stores the reference it
 * is given, so changes made through either holder are seen by both.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class HomePageSettingInfos extends Bean {
    private int funcEntry;
    private HomePageSettingInfo homePageSettingInfo;

    public int getFuncEntry() {
        return funcEntry;
    }

    public void setFuncEntry(int funcEntry) {
        this.funcEntry = funcEntry;
    }

    public HomePageSettingInfo getHomePageSettingInfo() {
        return homePageSettingInfo;
    }

    public void setHomePageSettingInfo(HomePageSettingInfo homePageSettingInfo) {
        this.homePageSettingInfo = homePageSettingInfo;
    }

    @Override
    public String toString() {
        // The nested object is appended through its own toString. A null one prints as the text
        // null, because Java string concatenation converts null that way.
        return "HomePageSettingInfos{" +
                "funcEntry='" + funcEntry + '\'' +
                ", homePageSettingInfo=" + homePageSettingInfo +
                '}';
    }


}
