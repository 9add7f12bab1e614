/*
 * Accepts exactly 11 digits, where the first is 1 and the second is 3 to 9. Ten digits, a second
 * digit of 0 to 2, or null all give false.
 */
package com.sysaro.base.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtils {
    private static final Pattern mobilePattern = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && mobilePattern.matcher(phone).matches();
    }
}
