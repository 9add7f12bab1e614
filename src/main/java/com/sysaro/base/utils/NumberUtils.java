/*
 * Rounds doubles half-up to a fixed number of decimals through BigDecimal, returning plain
 * strings, grouped amount strings or rounded doubles. format, formatDecimal and formatNumber are
 * identical.
 */
package com.sysaro.base.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 按固定小数位显示数字（四舍五入）
 */
public class NumberUtils {

    private static BigDecimal scaled(double value, int scale) {
        // Going through Double.toString avoids binary representation error. 2.675 becomes "2.675"
        // and rounds to 2.68 at scale 2, whereas new BigDecimal(2.675) holds 2.67499… and would
        // round down.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static String format(double value, int scale) {
        return scaled(value, scale).toPlainString();
    }

    public static String formatDecimal(double value, int scale) {
        return format(value, scale);
    }

    public static String formatNumber(double value, int scale) {
        return format(value, scale);
    }

    /**
     * 金额，千位分隔，如 12,345.00
     */
    public static String formatAmount(double value, int scale) {
        // The pattern gets one 0 per decimal, so scale 2 gives #,##0.00 and 12345.678 prints as
        // 12,345.68. A scale of 0 or less adds no decimal point.
        StringBuilder pattern = new StringBuilder("#,##0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        // The value is already rounded to exactly the number of decimals in the pattern, so
        // DecimalFormat's own half-even rounding cannot change the digits.
        return new DecimalFormat(pattern.toString()).format(scaled(value, scale));
    }

    public static double round(double value, int scale) {
        return scaled(value, scale).doubleValue();
    }
}
