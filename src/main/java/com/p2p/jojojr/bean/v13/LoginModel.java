/*
 * Holds login result fields like LoginBean, plus three assessment fields: canAssessAgain,
 * remainAssessTimes and riskLevelId. fastjson JSONField annotations pin the JSON names of the
 * three is-prefixed fields. toString prints all eleven fields.
 */
package com.p2p.jojojr.bean.v13;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysaro.base.bean.v13.Bean;

public class LoginModel extends Bean {
    private String jwt;
    private String accountName;
    private String userTypeId;
    private String employeeTypeId;
    /**
     * JSONField fixes the fastjson key as isAuth, regardless of the name derived from the
     * accessors.
     */
    @JSONField(name = "isAuth")
    private String isAuth;
    /**
     * Pins the key to isBindCard, so the leading "is" is not dropped as it can be for a boolean.
     */
    @JSONField(name = "isBindCard")
    private boolean isBindCard;
    private String gesture;
    /**
     * Pins the key isNewInvestor; it pairs with getIsNewInvestor and setIsNewInvestor below.
     */
    @JSONField(name = "isNewInvestor")
    private boolean isNewInvestor;
    /**
     * A boolean read through isCanAssessAgain(), so its property name is canAssessAgain. It is
     * false until set.
     */
    private boolean canAssessAgain;
    /**
     * A count held as a String, so "10" compares below "9" as text. Parse it before doing
     * arithmetic.
     */
    private String remainAssessTimes;
    private String riskLevelId;


    /**
     * The get-form keeps the bean property name isNewInvestor, which matches the JSONField name
     * above.
     */
    public boolean getIsNewInvestor() {
        return isNewInvestor;
    }

    public void setIsNewInvestor(boolean isNewInvestor) {
        this.isNewInvestor = isNewInvestor;
    }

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

    public boolean isCanAssessAgain() {
        return canAssessAgain;
    }

    public void setCanAssessAgain(boolean canAssessAgain) {
        this.canAssessAgain = canAssessAgain;
    }

    public String getRemainAssessTimes() {
        return remainAssessTimes;
    }

    public void setRemainAssessTimes(String remainAssessTimes) {
        this.remainAssessTimes = remainAssessTimes;
    }

    public String getRiskLevelId() {
        return riskLevelId;
    }

    public void setRiskLevelId(String riskLevelId) {
        this.riskLevelId = riskLevelId;
    }

    @Override
    public String toString() {
        return "LoginModel{" +
                "jwt='" + jwt + '\'' +
                ", accountName='" + accountName + '\'' +
                ", userTypeId='" + userTypeId + '\'' +
                ", employeeTypeId='" + employeeTypeId + '\'' +
                ", isAuth='" + isAuth + '\'' +
                ", isBindCard=" + isBindCard +
                ", gesture='" + gesture + '\'' +
                ", isNewInvestor=" + isNewInvestor +
                ", canAssessAgain=" + canAssessAgain +
                ", remainAssessTimes='" + remainAssessTimes + '\'' +
                ", riskLevelId=" + riskLevelId +
                '}';
    }
}
