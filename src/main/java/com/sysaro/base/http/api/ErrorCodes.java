/*
 * Numeric Code values that ResponseCallback writes into locally built error responses.
 */
package com.sysaro.base.http.api;

public class ErrorCodes {
    public static final int parseErrorCode = 113;
    public static final int emptyResponseCode = 114;
    public static final int timeoutCode = 408;
}
