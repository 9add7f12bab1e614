/*
 * Hands out the shared ApiClientImpl instance; each call resets that instance's tag to the one
 * given.
 */
package com.sysaro.base.http;

import com.sysaro.base.http.api.ApiClient;
import com.sysaro.base.http.api.ApiClientImpl;

public class ApiClientProvider {
    public static ApiClient getClient(Object tag) {
        return ApiClientImpl.getInstance(tag);
    }
}
