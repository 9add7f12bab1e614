/*
 * Builds a url from the fixed entry page and the user's key encrypted by AesCipher.
 */
package com.p2p.jojojr.utils;

import com.p2p.jojojr.crypto.AesCipher;
import com.sysaro.base.http.WebPageUrls;

/**
 * The movie-ticket partner's entry page for a signed-in user: the user's key goes in the
 * encrypted request the partner reads. The page lies under the shipped page base setting.
 */
public class MzwUrlUtils {

    /**
     * Fixed once, when the class initialises, from the page base prefix as it is at that moment.
     */
    private static final String ENTRY_URL = WebPageUrls.baseUrlPrefix + "mzw.html";

    public static String buildMzwUrl(String userKey) throws Exception {
        // Any exception from the encryption reaches the caller, and no url is built.
        return ENTRY_URL + "?param=" + AesCipher.encryptRequest(userKey);
    }
}
