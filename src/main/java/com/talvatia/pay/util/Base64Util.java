/*
 * Wraps Android Base64: encoding gives a single line with no breaks, and decoding uses the
 * platform's default flags.
 */
package com.talvatia.pay.util;

import android.util.Base64;

/**
 * Base64编解码（不换行，可直接放入js调用）
 */
public final class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
