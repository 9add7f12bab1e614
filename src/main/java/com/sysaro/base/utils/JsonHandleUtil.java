/*
 * Tells whether text is a JSON array. A quick check for a leading [ after trimming rejects most
 * input before fastjson parses it, and any parse error counts as false.
 */
package com.sysaro.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * JSON 判断
 */
public class JsonHandleUtil {

    public static boolean isJsonArray(String text) {
        if (text == null || !text.trim().startsWith("[")) {
            return false;
        }
        try {
            return JSON.parse(text) instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }
}
