/*
 * Maps upper-case bank codes to display names, using a table filled once when the class loads.
 */
package com.p2p.jojojr.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行代码对应的银行名称（提现页显示绑定卡的银行）
 */
public class BankUtils {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("ICBC", "工商银行");
        NAMES.put("CCB", "建设银行");
        NAMES.put("ABC", "农业银行");
        NAMES.put("BOC", "中国银行");
        NAMES.put("BOCOM", "交通银行");
        NAMES.put("CMB", "招商银行");
        NAMES.put("PAB", "平安银行");
        NAMES.put("CIB", "兴业银行");
        NAMES.put("CMBC", "民生银行");
        NAMES.put("CEB", "光大银行");
        NAMES.put("CITIC", "中信银行");
        NAMES.put("SPDB", "浦发银行");
        NAMES.put("PSBC", "邮储银行");
    }

    public static String getBankName(String bankCode) {
        // Matching ignores case: "cmb" finds 招商银行. A null code gives null, and an unknown code
        // such as "XYZ" is returned unchanged.
        String name = bankCode == null ? null : NAMES.get(bankCode.toUpperCase());
        return name == null ? bankCode : name;
    }
}
