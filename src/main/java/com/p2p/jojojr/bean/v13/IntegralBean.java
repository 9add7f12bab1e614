/*
 * Carries one string ID, two int values and one string name, each stored and returned unchanged.
 * The capitalised field names are kept exactly as declared.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class IntegralBean extends Bean{
    private String ID;
    private int AvailablePoints;
    private int UserLevelId;
    private String UserLevelName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getAvailablePoints() {
        return AvailablePoints;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without this. setID needs this because its parameter matches the field name exactly.
     */
    public void setAvailablePoints(int availablePoints) {
        AvailablePoints = availablePoints;
    }

    public int getUserLevelId() {
        return UserLevelId;
    }

    public void setUserLevelId(int userLevelId) {
        UserLevelId = userLevelId;
    }

    public String getUserLevelName() {
        return UserLevelName;
    }

    public void setUserLevelName(String userLevelName) {
        UserLevelName = userLevelName;
    }

    @Override
    public String toString() {
        return "IntegralBean{" +
                "ID='" + ID + '\'' +
                ", AvailablePoints=" + AvailablePoints +
                ", UserLevelId=" + UserLevelId +
                ", UserLevelName='" + UserLevelName + '\'' +
                '}';
    }
}
