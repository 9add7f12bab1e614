/*
 * Drives a payment flow. It sends the caller's order bundle to the orderAction.pay endpoint and,
 * when the reply is verified, opens a local HTML page in FyWebActivity. startPayRequest and
 * startCardManager both go through the lazily created singleton, and both first copy the bundle
 * into PayParams. The asynchronous reply is stored on the singleton and checked against its SIGN
 * value. saveResponse then merges it with the caller's card and identity inputs, and buildJson
 * serializes the result. Context, reply and input fields all live on the one shared instance, so a
 * second request started before the first reply arrives overwrites the state that the first reply
 * will use.
 */
package com.talvatia.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.http.HttpEnvironment;
import com.talvatia.pay.http.HttpResponse;
import com.talvatia.pay.http.HttpSender;
import com.talvatia.pay.http.ResponseCallback;
import com.talvatia.pay.http.XmlNodeData;
import com.talvatia.pay.model.PayParams;
import com.talvatia.pay.util.CryptoUtil;
import com.talvatia.pay.util.DialogUtil;
import com.talvatia.pay.util.KeyCodec;
import com.talvatia.pay.util.PayFileUtils;
import com.talvatia.pay.util.PayNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayManager {

    /**
     * Bundle keys that PayParams.loadBundle reads; PayParams.toJson reuses several of them as JSON
     * keys.
     */
    public static final String KEY_VERSION          = "version";
    public static final String KEY_MCHNT_CD         = "mchntCd";
    public static final String KEY_ORDER_NO         = "orderNo";
    public static final String KEY_MCHNT_ORDER_ID   = "mchntOrderId";
    public static final String KEY_USER_ID          = "userId";
    public static final String KEY_PAY_TYPE         = "payType";
    public static final String KEY_CARD_TYPE        = "cardType";
    public static final String KEY_ACTUAL_MONEY     = "actualMoney";
    public static final String KEY_CARD_NO          = "cardNo";
    public static final String KEY_ACC_NAME         = "accname";
    public static final String KEY_ID_CARD          = "idcard";
    public static final String KEY_ID_CARD_TYPE     = "idCardType";
    public static final String KEY_MOBILE_BANK      = "mobinbank";
    public static final String KEY_BANK_NAME        = "bankname";
    public static final String KEY_KEY              = "key";
    public static final String KEY_MAC              = "mac";

    public static final String KEY_RSP_CODE         = "rsp_key_code";
    public static final String KEY_RSP_DESC         = "rsp_key_desc";

    /**
     * CODE_SUCCESS has the same value as the RESPONSECODE that sendPayRequest treats as success;
     * the paired message strings are kept in escaped form.
     */
    public static final String CODE_SUCCESS         = "0000";
    public static final String MSG_SUCCESS         = " \u652f\u4ed8\u6210\u529f";
    public static final String CODE_USER_CANCEL     = "0001";
    public static final String MSG_USER_CANCEL     = "\u7528\u6237\u53d6\u6d88\u652f\u4ed8";

    /**
     * Created lazily by ensureInstance and holds all of the per-request state below.
     */
    private static PayManager instance;


    /**
     * Return codes of startCardManager and startPayRequest. RESULT_OK means only that the request
     * was accepted and dispatched, not that the payment succeeded.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NULL_BUNDLE = 1;
    public static final int RESULT_NULL_CALLBACK = 2;
    public static final int RESULT_NOT_READY = 3;

    /**
     * Static, so each accepted startPayRequest replaces the callback of any earlier request.
     */
    public static PayCallback callback;
    private Context context;
    /**
     * Data of the last orderAction.pay reply. saveResponse reads it, so it must be set before that
     * call.
     */
    private XmlNodeData response;
    /**
     * Set and then emptied by saveResponse.
     */
    private Bundle bundle;

    /**
     * Snapshot that saveResponse builds from the reply and the caller inputs, and that buildJson
     * serializes.
     */
    private String version;
    private String mchntCd;
    private String orderId;
    private String mchntOrderId;
    private String userId;
    private String idCardType;
    private String cardNo;
    private String cardType;
    private String idCardNo;
    private String userName;
    private String payType;
    private String amount;
    private String bankName;
    /**
     * Holds "true" or "false", copied from HttpEnvironment when the debit setup page is launched.
     */
    private String misRelease;

    /**
     * Caller values captured in sendPayRequest; saveResponse takes these from the request rather
     * than from the reply.
     */
    private String idCardTypeInput;
    private String amountInput;
    private String userNameInput;
    private String idNumberInput;
    private String bankNumberInput;

    /**
     * Synchronized so that concurrent first calls create only one instance; the null check is
     * repeated inside the lock.
     */
    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
    }

    /**
     * Skips the lock on the fast path and falls back to ensureInstance only while no instance
     * exists.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            ensureInstance();
        }
        return instance;
    }

    /**
     * Calls PayNavigator.checkUpgrade when card_setup_debit.html is missing from the SDK
     * directory, otherwise initLocalVersion. This is the same page that launchDebitSetup opens.
     */
    public static void showCardSetup(Context context) {
        if (!PayFileUtils.fileExists(
           PayFileUtils.getSdkDirPath(context) + "card_setup_debit.html")) {
            PayNavigator.checkUpgrade(context);
        } else {
            PayNavigator.initLocalVersion(context);
        }
    }

    public static int startCardManager(Context context, Bundle bundle) {
        return getInstance().openCardManager(context, bundle);
    }

    /**
     * Checks run in order, so a PayNavigator status of "2" wins over a null bundle: with both,
     * RESULT_NOT_READY is returned. On success the bundle is loaded into PayParams and
     * card_manager.html is opened through the action_pay intent; no network call is made.
     */
    private int openCardManager(Context context, Bundle bundle) {
        int result = PayManager.RESULT_OK;
        if ("2".equals(PayNavigator.getStatus())) {
            result = PayManager.RESULT_NOT_READY;
        }else if (bundle == null) {
            result = PayManager.RESULT_NULL_BUNDLE;
        } else {
            PayParams.getInstance().loadBundle(bundle);
            Intent intent = new Intent();
            intent.setAction("com.talvatia.pay.action_pay");
            intent.putExtra("key_url", "file:///" + PayFileUtils.getSdkDirPath(context) + "card_manager.html");
            intent.setClass(context, FyWebActivity.class);
            context.startActivity(intent);
        }
        return result;
    }

    public static int startPayRequest(Context context, Bundle bundle, PayCallback callback) {
        return getInstance().sendPayRequest(context, bundle, callback);
    }

    /**
     * Returns synchronously. The network outcome shows up only as an alert or as the debit setup
     * page opening.
     */
    private int sendPayRequest(Context context, Bundle bundle, PayCallback callback) {
        // Stored before the checks, so even a rejected call replaces the context that a pending
        // reply will use.
        this.context = context;

        // Checks run as status "2", then null callback, then null bundle; for example, a null
        // callback with a null bundle yields RESULT_NULL_CALLBACK.
        int result = PayManager.RESULT_OK;
        if ("2".equals(PayNavigator.getStatus())) {
            result = PayManager.RESULT_NOT_READY;
        } else if (callback == null) {
            result = PayManager.RESULT_NULL_CALLBACK;
        } else if (bundle == null) {
            result = PayManager.RESULT_NULL_BUNDLE;
        } else {
            PayParams.getInstance().loadBundle(bundle);
            PayManager.callback = callback;

            // Maps bundle keys to the server's upper-case names. Bundle.getString returns null for
            // a missing key, so absent inputs go into the map as null values.
            Map<String, String> param = new HashMap<String, String>();
            idCardTypeInput = bundle.getString("mchnt_user_idcard_type");
            amountInput = bundle.getString("mchnt_amt");
            userNameInput = bundle.getString("mchnt_user_name");
            idNumberInput = bundle.getString("mchnt_user_idnu");
            bankNumberInput = bundle.getString("mchnt_bank_number");

            param.put("VERSION", bundle.getString("mchnt_SDK_version") );
            param.put("MCHNTCD", bundle.getString("mchnt_cd"));
            param.put("MCHNTORDERID", bundle.getString("mchnt_order_id"));
            param.put("USERID", bundle.getString("mchnt_user_id"));
            param.put("AMT", bundle.getString("mchnt_amt"));
            param.put("TYPE", bundle.getString("mchnt_sdk_type"));
            param.put("BANKCARD", bundle.getString("mchnt_bank_number"));
            param.put("BACKURL", bundle.getString("mchnt_url"));
            param.put("NAME", bundle.getString("mchnt_user_name"));
            param.put("IDNO", bundle.getString("mchnt_user_idnu"));
            param.put("IDTYPE", bundle.getString("mchnt_user_idcard_type"));
            // Fixed values sent with every request, independent of the bundle.
            param.put("REM1", "1.5");
            param.put("REM2", "");
            param.put("REM3", "");
            param.put("SIGNTP", bundle.getString("mchnt_sdk_signtp"));
            param.put("SIGN", bundle.getString("mchnt_sing_key"));

            // These callbacks run after this method has already returned RESULT_OK.
            HttpSender.post("orderAction.pay", param, new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    // Stored on the shared instance so saveResponse can read it later.
                    PayManager.this.response = response.getData();
                    // Only RESPONSECODE "0000" continues; a null or any other code shows the
                    // RESPONSEMSG text in an alert instead.
                    if (PayManager.this.response.getText("RESPONSECODE") != null && "0000".equals(PayManager.this.response.getText("RESPONSECODE"))) {
                        // verify the response signature before opening the debit setup page
                        if (!CryptoUtil.md5Hex(
                                new StringBuilder(PayManager.this.response.getText("TYPE").trim()).append("|")
                                        .append(PayManager.this.response.getText("VERSION").trim()).append("|")
                                        .append(PayManager.this.response.getText("RESPONSECODE").trim()).append("|")
                                        .append(PayManager.this.response.getText("MCHNTCD").trim()).append("|")
                                        .append(PayManager.this.response.getText("MCHNTORDERID").trim()).append("|")
                                        .append(PayManager.this.response.getText("USERID").trim()).append("|")
                                        .append(PayManager.this.response.getText("ORDERID").trim()).append("|")
                                        .append(PayManager.this.response.getText("CTP").trim()).append("|")
                                        .append(PayManager.this.response.getText("CNM").trim()).append("|")
                                        .append(PayManager.this.response.getText("INSCD").trim()).append("|")
                                        .append(KeyCodec.hashHex(KeyCodec.hashHex("02")).trim()).toString()

                                ).toLowerCase().equals(PayManager.this.response.getText("SIGN"))) {
                            // Reached when the signature does not match. The check takes TYPE,
                            // VERSION, RESPONSECODE, MCHNTCD, MCHNTORDERID, USERID, ORDERID, CTP,
                            // CNM and INSCD, each trimmed and followed by "|", then appends
                            // KeyCodec.hashHex applied twice to "02" and takes the lower-cased MD5
                            // hex of the whole string. For example, TYPE "a" and VERSION "b" start
                            // the string as "a|b|". The comparison is case sensitive, so SIGN must
                            // arrive in lower case; a mismatch alerts and stops the flow.
                            DialogUtil.showAlert(PayManager.this.context, "\u6570\u636e\u88ab\u7be1\u6539");
                            return;
                        }
                        // Only a reply with code "0000" and a matching signature reaches the page
                        // launch.
                        launchDebitSetup();
                    } else {
                        DialogUtil.showAlert(PayManager.this.context, PayManager.this.response.getText("RESPONSEMSG"));
                    }
                }

                @Override
                public void onFailure(HttpResponse response) {
                    // Server failures and network errors each show their own alert; neither
                    // handler calls the PayCallback.
                    DialogUtil.showAlert(PayManager.this.context, "\u8bf7\u6c42\u5931\u8d25!");
                }

                @Override
                public void onNetworkError(HttpResponse response) {
                    DialogUtil.showAlert(PayManager.this.context, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc!");
                }
            });


        }
        return result;
    }

    /**
     * Reads the release flag at launch time, so setMisReleaseEnabled affects every reply that
     * arrives after it is called.
     */
    private void launchDebitSetup() {
        if (HttpEnvironment.getInstance().isMisReleaseEnabled()) {
            misRelease = "true";
        } else {
            misRelease = "false";
        }
        // Runs before the page opens so that buildJson has the merged data. It passes the bundle
        // field, which saveResponse then empties.
        PayManager.getInstance().saveResponse(bundle);
        Intent intent = new Intent();
        intent.setAction("com.talvatia.pay.action_pay");
        // The same file whose presence showCardSetup checks.
        intent.putExtra("key_url", "file:///" + PayFileUtils.getSdkDirPath(context) + "card_setup_debit.html");
        intent.setClass(context, FyWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requires response to be set, since it reads it without a null check. It mixes server fields
     * (VERSION, MCHNTCD, ORDERID, MCHNTORDERID, USERID, CTP, TYPE, CNM) with the caller's card
     * number, ID number, name, amount and ID type captured in sendPayRequest.
     */
    public void saveResponse(Bundle bundle) {
        this.bundle = bundle;
        if (this.bundle != null) {
            // Empties whatever bundle is passed in, including an object the caller still holds.
            this.bundle.clear();
        }
        // When called on the singleton, as launchDebitSetup does, this repeats the assignment
        // above.
        instance.bundle = bundle;
        version = response.getText("VERSION");
        mchntCd = response.getText("MCHNTCD");
        orderId = response.getText("ORDERID");
        mchntOrderId = response.getText("MCHNTORDERID");
        userId = response.getText("USERID");
        cardNo = bankNumberInput;
        cardType = response.getText("CTP");
        idCardNo = idNumberInput;
        userName = userNameInput;
        payType = response.getText("TYPE");
        amount = amountInput;
        bankName = response.getText("CNM");
        idCardType = idCardTypeInput;
    }

    /**
     * Keys match those of PayParams.toJson, plus misRelease. Here the key value comes from a fixed
     * literal rather than from the bundle. org.json drops any key whose value is null, so missing
     * fields are absent from the output rather than null.
     */
    public String buildJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("version", version);
            jsonObj.put("mchntCd", mchntCd);
            jsonObj.put("orderNo", orderId);
            jsonObj.put("mchntOrderId", mchntOrderId);
            jsonObj.put("userId", userId);
            jsonObj.put("cardno", cardNo);
            jsonObj.put("cardType", cardType);
            jsonObj.put("idCard", idCardNo);
            jsonObj.put("name", userName);
            jsonObj.put("paytype", payType);
            jsonObj.put("money", amount);
            jsonObj.put("bankname", bankName);
            jsonObj.put("misRelease", misRelease);
            jsonObj.put("idcardtype", idCardType);
            jsonObj.put("key", KeyCodec.hashHex(KeyCodec.hashHex("02")));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Stored in HttpEnvironment and read by launchDebitSetup on each launch.
     */
    public static void setMisReleaseEnabled(boolean isRelease) {
        HttpEnvironment.getInstance().setMisReleaseEnabled(isRelease);
    }

}
