/*
 * Holds the result fields of a login: token, account name, type ids, auth and card flags, gesture
 * and a new-investor flag. Each field has a plain accessor, and toString prints all eight fields.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class LoginBean extends Bean {
    private String jwt;
    private String accountName;
    private String userTypeId;
    private String employeeTypeId;
    private String isAuth;
    /**
     * The getter is getIsBindCard() rather than isIsBindCard(), so under JavaBeans naming the
     * property is isBindCard.
     */
    private boolean isBindCard;
    private String gesture;
    /**
     * Read through isNewInvestor() and written through setNewInvestor(). Under JavaBeans naming
     * the property is therefore newInvestor, not isNewInvestor.
     */
    private boolean isNewInvestor;

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getEmployeeTypeId() {
        return employeeTypeId;
    }

    public void setEmployeeTypeId(String employeeTypeId) {
        this.employeeTypeId = employeeTypeId;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    /**
     * Named get-form for a boolean. This keeps the property name isBindCard instead of bindCard.
     */
    public boolean getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(boolean isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getGesture() {
        return gesture;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public boolean isNewInvestor() {
        return isNewInvestor;
    }

    public void setNewInvestor(boolean newInvestor) {
        isNewInvestor = newInvestor;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "jwt='" + jwt + '\'' +
                ", accountName='" + accountName + '\'' +
                ", userTypeId='" + userTypeId + '\'' +
                ", employeeTypeId='" + employeeTypeId + '\'' +
                ", isAuth='" + isAuth + '\'' +
                ", isBindCard=" + isBindCard +
                ", gesture='" + gesture + '\'' +
                ", isNewInvestor=" + isNewInvestor +
                '}';
    }
}
