/*
 * Formats an amount to two decimals, rounding half up ("3.145" gives "3.15", "7" gives "7.00");
 * input that won't parse comes back trimmed, and null comes back empty.
 */
package com.talvatia.pay.util;

import java.math.BigDecimal;

/**
 * 金额显示格式：两位小数
 */
public final class AmountFormatter {

	public static String format(String amount) {
		try {
			return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return CommonUtil.trimOrEmpty(amount);
		}
	}
}
