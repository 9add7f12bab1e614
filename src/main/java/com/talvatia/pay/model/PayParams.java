/*
 * Process-wide holder of payment parameters taken from a caller's Bundle. PayManager loads it at
 * the start of every flow: loadBundle trims each value into a field, toJson turns the fields into
 * a JSON string, and isComplete reports whether every required field is present. The stored bundle
 * is the caller's own object, and loading a different one clears the previous one.
 */
package com.talvatia.pay.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvatia.pay.PayManager;
import com.talvatia.pay.util.AmountFormatter;
import com.talvatia.pay.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;


public final class PayParams {

    private static PayParams instance;

    private Bundle bundle;
    private String key;
    private String actualMoney;
    private String version;
    private String mchntCd;
    private String orderNo;
    private String mchntOrderId;
    private String userId;
    private String cardNo;
    private String cardType;
    private String idCardType;
    private String idCard;
    private String payType;
    private String bankName;
    private String accName;
    private String mobileBank;
    
    /**
     * Creates the instance with an empty Bundle, so clearFields never sees a null bundle, even
     * before the first load.
     */
    private static synchronized void initInstance() {
        if (instance == null) {
            instance = new PayParams();
            instance.bundle = new Bundle();
        }
    }

    public static PayParams getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    /**
     * Must be called on the singleton, since it mixes getInstance() with this. A different bundle
     * triggers clearFields first; the same bundle skips it. For example, loading A and then B
     * leaves A empty and reads every field from B. A null argument does only the clearing.
     */
    public void loadBundle(Bundle values) { if (values != getInstance().bundle) getInstance().clearFields();
        if (values != null) {
            instance.bundle = values;
            this.key = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_KEY));
            this.actualMoney = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_ACTUAL_MONEY));
            this.version = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_VERSION));
            this.mchntCd = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_MCHNT_CD));
            this.bankName = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_BANK_NAME));

            this.orderNo = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_ORDER_NO));
            this.mchntOrderId = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_MCHNT_ORDER_ID));
            this.userId = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_USER_ID));
            this.cardNo = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_CARD_NO));
            this.accName = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_ACC_NAME));
            this.idCard = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_ID_CARD));

            this.cardType = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_CARD_TYPE));
            this.idCardType = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_ID_CARD_TYPE));
            this.payType = CommonUtil.trimOrEmpty(values.getString(PayManager.KEY_PAY_TYPE));
        }
    }

    /**
     * Resets the identity and order fields to empty strings and empties the stored bundle. key,
     * actualMoney and payType keep their values, yet isComplete still returns false afterwards
     * because orderNo is empty.
     */
    public void clearFields() {
        version = "";
        mchntCd = "";
        orderNo = "";
        accName = "";
        idCard = "";
        mchntOrderId = "";
        userId = "";
        cardNo = "";
        idCardType = "";
        bankName = "";
        cardType = "";
        bundle.clear();
    }

    /**
     * Mostly keyed by PayManager constants, with literal keys cardno, idCard, name, paytype, money
     * and idcardtype; money is passed through AmountFormatter.format. org.json leaves out null
     * fields.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(PayManager.KEY_VERSION, this.version);
            object.put(PayManager.KEY_MCHNT_CD, this.mchntCd);
            object.put(PayManager.KEY_ORDER_NO, this.orderNo);
            object.put(PayManager.KEY_MCHNT_ORDER_ID, this.mchntOrderId);
            object.put(PayManager.KEY_USER_ID, this.userId);
            object.put("cardno", this.cardNo);
            object.put(PayManager.KEY_CARD_TYPE, this.cardType);
            object.put("idCard", this.idCard);
            object.put("name", this.accName);
            object.put("paytype", this.payType);
            object.put("money", AmountFormatter.format(this.actualMoney));
            object.put(PayManager.KEY_BANK_NAME, this.bankName);
            object.put("idcardtype", this.idCardType);
            object.put(PayManager.KEY_KEY, this.key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * True only when all thirteen fields other than key are non-empty. TextUtils.isEmpty treats
     * null and "" alike, so a single empty value, such as bankName, makes it false.
     */
    public boolean isComplete() {
        return (
            !(TextUtils.isEmpty(orderNo))
                && !(TextUtils.isEmpty(version))
                && !(TextUtils.isEmpty(mchntCd))
                && !(TextUtils.isEmpty(mchntOrderId))
                && !(TextUtils.isEmpty(userId))
                && !(TextUtils.isEmpty(cardNo))
                && !(TextUtils.isEmpty(cardType))
                && !(TextUtils.isEmpty(idCard))
                && !(TextUtils.isEmpty(accName))
                && !(TextUtils.isEmpty(idCardType))
                && !(TextUtils.isEmpty(payType))
                && !(TextUtils.isEmpty(actualMoney))
                && !(TextUtils.isEmpty(bankName))
        );
    }
    
    
    /**
     * Returns the stored reference itself, which after a load is the caller's bundle.
     */
    public Bundle getBundle() {
		return bundle;
	}

	public String getCardType() {
		return cardType;
	}

}
