/*
 * Formats server timestamps given in whole seconds by multiplying them by 1000 before
 * SimpleDateFormat or Date sees them, and counts calendar days from today. formatStartDate and
 * formatTime are thin aliases of formatDate and formatDateTime.
 */
package com.sysaro.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化；接口返回的时间都是秒数（十位）。
 */
public class DateUtils {
    private static final long dayMillis = 24L * 60 * 60 * 1000;

    private static String format(String pattern, long seconds) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. Output
        // uses the device's default time zone and the Chinese locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String formatStartDate(long seconds) {
        return formatDate(seconds);
    }

    /**
     * seconds 之后 days 天的日期，yyyy-MM-dd
     */
    public static String formatDateAfterDays(long seconds, int days) {
        // Adds days × 86400 seconds as plain arithmetic, so 1,000,000 seconds plus 2 days gives
        // 1,172,800. The long literal keeps the product from overflowing int.
        return formatDate(seconds + days * 24L * 60 * 60);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDateTime(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /**
     * The int widens to long, so the result is the same as formatDateTime.
     */
    public static String formatTime(int seconds) {
        return formatDateTime(seconds);
    }

    public static Date parseDate(long seconds) {
        return new Date(seconds * 1000);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * 从今天到 date 所在那天相差的天数（今天为 0，已过去为负）
     */
    public static int daysFromToday(Date date) {
        // Both instants are cut back to local midnight before subtracting, so any two times on the
        // same day give 0. For example, 23:59 tomorrow against 00:01 today becomes 86,400,000 ms /
        // dayMillis = 1.
        return (int) Math.floor((startOfDay(date.getTime()) - startOfDay(System.currentTimeMillis())) / (double) dayMillis);
    }

    /**
     * Uses a default Calendar, so the day boundary is midnight in the device's time zone.
     */
    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
