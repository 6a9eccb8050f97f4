/*
 * Parses yyyy-MM-dd strings and reformats them, checks whether a date is today, counts whole days
 * between two dates, and tests a clock time against a daily window. parse creates a new
 * SimpleDateFormat on each call, so no formatter instance is shared between threads. Every
 * formatting method goes through parse, so its input must begin with a valid yyyy-MM-dd. IsToday
 * compares against TimeUtils.currentDate, which uses the same pattern and locale.
 */
package com.zenvatra.yntx.utlis;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换与比较，输入日期均为 yyyy-MM-dd（其后的时间部分被忽略）
 */
public class DateUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static Date parse(String date) throws ParseException {
        // SimpleDateFormat is lenient by default, so an out-of-range day such as the 30th of
        // February rolls into March instead of failing.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
    }

    private static String format(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(parse(date));
    }

    public static String getCurrentDate() {
        return TimeUtils.currentDate();
    }

    /** 2021-02-18 → 02月18日 */
    public static String getMonthDay(String date) throws ParseException {
        return format(date, "MM月dd日");
    }

    /** 2021-02-18 → 2021.02.18 */
    public static String getToDate(String date) throws ParseException {
        return format(date, "yyyy.MM.dd");
    }

    /** 2021-02-18 → 02/18 */
    public static String strToDateFormat(String date) throws ParseException {
        return format(date, "MM/dd");
    }

    public static boolean IsToday(String date) throws ParseException {
        // Reformatting normalises the input, so a date followed by a time still matches today's
        // plain date.
        return getCurrentDate().equals(format(date, "yyyy-MM-dd"));
    }

    /**
     * [0] = current − date in whole days (a later date gives a negative value). An empty or
     * unparsable date gives Long.MIN_VALUE.
     */
    public static long[] subtractDay(String current, String date) {
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(date)) {
            // Long.MIN_VALUE cannot be confused with a real day count; callers must check for it
            // before using [0].
            return new long[]{Long.MIN_VALUE};
        }
        try {
            // Rounded, so a daylight-saving hour does not shift the day count.
            return new long[]{Math.round((parse(current).getTime() - parse(date).getTime()) / (double) DAY)};
        } catch (ParseException e) {
            return new long[]{Long.MIN_VALUE};
        }
    }

    /** Whether the current time lies in [begin, end], both ends included. */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        Calendar now = Calendar.getInstance();
        // Uses the device's default time zone and clock.
        return isCurrentInTimeScope(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), beginHour, beginMin, endHour, endMin);
    }

    /** Whether hour:min lies in [begin, end], both ends included; an end before the begin spans midnight. */
    public static boolean isCurrentInTimeScope(int hour, int min, int beginHour, int beginMin, int endHour, int endMin) {
        int time = hour * 60 + min;
        int begin = beginHour * 60 + beginMin;
        int end = endHour * 60 + endMin;
        // For a 22:00–06:00 window, begin 1320 is greater than end 360, so 23:30 (1410) and 05:00
        // (300) are inside and 12:00 (720) is not. Equal begin and end match only that one minute.
        return begin <= end ? time >= begin && time <= end : time >= begin || time <= end;
    }
}
