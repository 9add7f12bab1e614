package com.p2p.jojojr.utils;

import java.net.URLEncoder;

/**
 * The movie-ticket partner's entry page for a signed-in user.
 */
public class MzwUrlUtils {

    private static final String ENTRY_URL = "http://m.maizuo.com/";

    public static String buildMzwUrl(String userKey) throws Exception {
        return ENTRY_URL + "?userKey=" + URLEncoder.encode(userKey, "UTF-8");
    }
}
