/*
 * Holds the upper-case HTTP verb names GET, POST, DELETE and PUT as string constants.
 */
package com.sysaro.base.http;

public class HttpMethods {
    public static final String httpGet = "GET";
    public static final String httpPost = "POST";
    public static final String httpDelete = "DELETE";
    public static final String httpPut = "PUT";
}
