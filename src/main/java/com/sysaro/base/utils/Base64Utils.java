/*
 * Holds one string check: true only for a non-null string of at least one character, and
 * whitespace counts as content.
 */
package com.sysaro.base.utils;

/**
 * 字符串工具
 */
public class Base64Utils {

    /**
     * 非 null 且非空串
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
