package com.p2p.jojojr.utils;

import com.p2p.jojojr.crypto.AesCipher;

/**
 * The movie-ticket partner's entry page for a signed-in user: the user's key goes in the
 * encrypted request the partner reads.
 */
public class MzwUrlUtils {

    private static final String ENTRY_URL = "http://m.maizuo.com/";

    public static String buildMzwUrl(String userKey) throws Exception {
        return ENTRY_URL + "?param=" + AesCipher.encryptRequest(userKey);
    }
}
