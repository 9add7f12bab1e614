/*
 * Reports whether any char is above 0x7F, stopping at the first one found; null and empty strings
 * give false. Chars are UTF-16 units, so surrogate pairs also count.
 */
package com.sysaro.base.utils;

/**
 * 文本检查
 */
public class TextCheckUtil {

    /**
     * 含有非 ASCII 字符（如中文），放进 URL 前需要编码
     */
    public static boolean needsEncoding(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0x7f) {
                return true;
            }
        }
        return false;
    }
}
