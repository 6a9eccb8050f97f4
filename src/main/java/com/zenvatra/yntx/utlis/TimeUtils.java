/*
 * Formats today or tomorrow as yyyy-MM-dd in the device's default time zone. Adding one to
 * DAY_OF_MONTH rolls over months and years, so the last day of a year becomes the first of the
 * next.
 */
package com.zenvatra.yntx.utlis;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期字符串 yyyy-MM-dd
 */
public class TimeUtils {

    public static String currentDate() {
        return format(Calendar.getInstance());
    }

    public static String getDateTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar);
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
