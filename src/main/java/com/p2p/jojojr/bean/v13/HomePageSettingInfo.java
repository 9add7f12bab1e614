/*
 * Holds five independent values, three strings and two ints, behind plain getters and setters with
 * no validation or cross-field logic. Unset strings stay null and unset ints stay 0.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class HomePageSettingInfo extends Bean {
    private String iconPath;
    private String iconName;
    private int flag;
    private String jumpRoute;
    /**
     * funcEntry is the only field left out of toString, so logging an instance does not show it.
     */
    private int funcEntry;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getJumpRoute() {
        return jumpRoute;
    }

    public void setJumpRoute(String jumpRoute) {
        this.jumpRoute = jumpRoute;
    }

    public int getFuncEntry() {
        return funcEntry;
    }

    public void setFuncEntry(int funcEntry) {
        this.funcEntry = funcEntry;
    }

    @Override
    public String toString() {
        // flag is an int but is printed between single quotes, so a flag of 3 shows as flag='3'.
        return "HomePageSettingInfo{" +
                "iconPath='" + iconPath + '\'' +
                ", iconName='" + iconName + '\'' +
                ", flag='" + flag + '\'' +
                ", jumpRoute='" + jumpRoute + '\'' +
                '}';
    }
}
