/*
 * Holds a user's level record: available points as a string, a numeric level id, a level name and
 * a string ID. Each is read and written through a plain getter and setter.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class GetUserLevelPointBean extends Bean {

    /**
     * Points are kept as text, so callers must parse them before comparing or adding.
     */
    private String AvailablePoints;
    private int UserLevelId;
    private String UserLevelName;
    private String ID;

    public String getAvailablePoints() {
        return AvailablePoints;
    }

    public void setAvailablePoints(String value) {
        this.AvailablePoints = value;
    }

    public int getUserLevelId() {
        return UserLevelId;
    }

    public void setUserLevelId(int value) {
        this.UserLevelId = value;
    }

    public String getUserLevelName() {
        return UserLevelName;
    }

    public void setUserLevelName(String value) {
        this.UserLevelName = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    /**
     * UserLevelId prints bare, while the three strings are quoted.
     */
    @Override
    public String toString() {
        return "GetUserLevelPointBean{" +
                "AvailablePoints='" + AvailablePoints + '\'' +
                ", UserLevelId=" + UserLevelId +
                ", UserLevelName='" + UserLevelName + '\'' +
                ", ID='" + ID + '\'' +
                '}';
    }
}
