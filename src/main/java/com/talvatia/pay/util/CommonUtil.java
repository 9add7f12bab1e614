/*
 * Trims strings with null handled, and AmountFormatter uses it as its fallback.
 */
package com.talvatia.pay.util;

public final class CommonUtil {

	/** null为""，否则去掉首尾空白 */
	public static String trimOrEmpty(String value) {
		return value == null ? "" : value.trim();
	}
}
