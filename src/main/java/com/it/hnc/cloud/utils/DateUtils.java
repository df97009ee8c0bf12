/*
 * Static date helpers built on a fresh SimpleDateFormat per call, so no formatter is shared
 * between callers. String-to-Date methods go through parse, which turns null or unparseable input
 * into null. Range lists step a Calendar forward one day or month at a time until it passes the
 * end. The past-day helpers start from today() at midnight. longToYMDHHMMSS turns epoch numbers
 * into clock text for a chosen GMT offset.
 */
package com.it.hnc.cloud.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Dates are "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss", months "yyyy-MM".
 * A string that can't be parsed gives null.
 */
public class DateUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String MONTH = "yyyy-MM";

    /**
     * SimpleDateFormat is not thread-safe, so each call builds its own instance.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * DateFormat.parse reads from the start of the text and may ignore the rest, so a date-time
     * string parsed as DATE yields midnight of that day.
     */
    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return format(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDateFormat(Date date) {
        return format(DATE).format(date);
    }

    public static Date getDateFormat(String date) {
        return parse(date, DATE);
    }

    public static String getDateTimeFormat(Date date) {
        return format(DATE_TIME).format(date);
    }

    public static Date getDateTimeFormat(String date) {
        return parse(date, DATE_TIME);
    }

    public static Date formatDate(String date, String pattern) {
        return parse(date, pattern);
    }

    /**
     * 当前时间，精确到秒
     */
    public static Date getNowDateHMS() {
        // The round trip through text drops the milliseconds.
        return getDateTimeFormat(getDateTimeFormat(new Date()));
    }

    /**
     * 两个日期之间（含首尾）的每一天，yyyy-MM-dd
     */
    public static List<String> getBetweenDates(Date start, Date end) {
        List<String> result = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Both ends are cut to midnight by formatting and reparsing, so 23:00 on one day through
        // 01:00 on the next gives two entries.
        day.setTime(getDateFormat(getDateFormat(start)));
        Date last = getDateFormat(getDateFormat(end));
        while (!day.getTime().after(last)) {
            result.add(getDateFormat(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return result;
    }

    /**
     * 两个日期之间（含首尾）的每个月，yyyy-MM；日期可带时间
     */
    public static List<String> getMonthBetween(String minDate, String maxDate) throws ParseException {
        List<String> result = new ArrayList<>();
        SimpleDateFormat monthFormat = format(MONTH);
        Calendar month = Calendar.getInstance();
        // Parsing with "yyyy-MM" stops after the month, so any day or time is ignored and both
        // bounds fall on the first of their month. Unlike the other parsers, failure here throws.
        month.setTime(monthFormat.parse(minDate));
        Date last = monthFormat.parse(maxDate);
        while (!month.getTime().after(last)) {
            result.add(monthFormat.format(month.getTime()));
            month.add(Calendar.MONTH, 1);
        }
        return result;
    }

    private static Calendar today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * past 天之前的日期，yyyy-MM-dd
     */
    public static String getPastDate(int past) {
        Calendar day = today();
        // A negative past moves forward, giving a future date.
        day.add(Calendar.DAY_OF_MONTH, -past);
        return getDateFormat(day.getTime());
    }

    /**
     * 过去 intervals 天（不含今天），由远到近：getPastDate(intervals) .. getPastDate(1)
     */
    public static List<String> getPastDays(int intervals) {
        List<String> result = new ArrayList<>();
        // An intervals value of 0 or less gives an empty list.
        for (int i = intervals; i >= 1; i--) {
            result.add(getPastDate(i));
        }
        return result;
    }

    /**
     * past 天之前的零点，yyyy-MM-dd 00:00:00
     */
    public static String getPastDateTimeZero(int past) {
        return getPastDate(past) + " 00:00:00";
    }

    /**
     * 今天的最后一秒，yyyy-MM-dd 23:59:59
     */
    public static String getLastTime() {
        return getDateFormat(new Date()) + " 23:59:59";
    }

    /**
     * month 个月之前那个月的第一天，yyyy-MM-dd
     */
    public static String getPriMonth(int month) {
        Calendar day = today();
        // The day is set to 1 before the month is subtracted, and the subtraction carries across
        // years: 3 months back from February gives the first of November in the previous year.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -month);
        return getDateFormat(day.getTime());
    }

    /**
     * This keeps the current time of day, unlike getFirstDayOfMonthZero.
     */
    public static Date getFirstDayOfMonth() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        return day.getTime();
    }

    public static Date getLastDayOfMonth() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        return day.getTime();
    }

    /**
     * 本月第一天的零点
     */
    public static Date getFirstDayOfMonthZero() {
        Calendar day = today();
        day.set(Calendar.DAY_OF_MONTH, 1);
        return day.getTime();
    }

    private static Calendar monthOf(int year, int month) {
        Calendar day = today();
        // Calendar months are zero-based, hence month - 1, and the time stays at today()'s
        // midnight.
        day.set(year, month - 1, 1);
        return day;
    }

    /**
     * 某年某月（1-12）的第一天，yyyy-MM-dd
     */
    public static String getStartMonthDate(int year, int month) {
        return getDateFormat(monthOf(year, month).getTime());
    }

    /**
     * 某年某月（1-12）的最后一天，yyyy-MM-dd
     */
    public static String getEndMonthDate(int year, int month) {
        Calendar day = monthOf(year, month);
        // Month 2 of a leap year gives day 29.
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDateFormat(day.getTime());
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）相差的秒数，end 减 start
     */
    public static Long secondsDiff(String start, String end) {
        // Integer division truncates, so a 1999 ms gap counts as 1 second.
        return (getDateTimeFormat(end).getTime() - getDateTimeFormat(start).getTime()) / 1000;
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）相差的毫秒数，end 减 start
     */
    public static Long DataDiff(String start, String end) {
        return getDateTimeFormat(end).getTime() - getDateTimeFormat(start).getTime();
    }

    /**
     * 两个时间相差多久，如 "1时2分5秒"；不足一秒为 "0s"
     */
    public static String dateDiffStr(String start, String end) {
        long seconds = secondsDiff(start, end);
        if (seconds <= 0) {
            return "0s";
        }
        String result = "";
        // Zero parts are skipped: 3600 s gives "1时", and 61 s gives "1分1秒". An end earlier than
        // the start also gives "0s".
        if (seconds / 3600 != 0) {
            result += seconds / 3600 + "时";
        }
        if (seconds % 3600 / 60 != 0) {
            result += seconds % 3600 / 60 + "分";
        }
        if (seconds % 60 != 0) {
            result += seconds % 60 + "秒";
        }
        return result;
    }

    /**
     * 两个日期（yyyy-MM-dd）是否在同一周（周一为一周的第一天）
     */
    public static boolean isSameDate(String date1, String date2) {
        Date d1 = getDateFormat(date1);
        Date d2 = getDateFormat(date2);
        if (d1 == null || d2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        // The first day of the week is set before the date, so the fields are worked out with
        // Monday as the start. Comparing getWeekYear lets late-December days that fall in week 1
        // match the January days of that same week.
        c1.setFirstDayOfWeek(Calendar.MONDAY);
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        c2.setTime(d2);
        return c1.getWeekYear() == c2.getWeekYear()
                && c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Epoch time to "yyyy-MM-dd HH:mm:ss" on the clock of GMT+timeZone hours. The devices send
     * seconds; a value of 13 digits or more is taken as milliseconds.
     */
    public static String longToYMDHHMMSS(String time, int timeZone) {
        long value = Long.parseLong(time.trim());
        // A magnitude below 100000000000 counts as seconds: a 10-digit value is multiplied by
        // 1000, while a 13-digit value is used as it is.
        long millis = Math.abs(value) < 100000000000L ? value * 1000 : value;
        SimpleDateFormat dateFormat = format(DATE_TIME);
        // The zone ID reads like "GMT+8" or "GMT-5", and an offset of 0 gives "GMT+0".
        dateFormat.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", timeZone)));
        return dateFormat.format(new Date(millis));
    }

    /**
     * The device writes Beijing clock time as if it were GMT: shown eight hours back on Beijing's
     * clock, which gives that clock time again.
     */
    public static String longToDateMinus8(String time) {
        return longToYMDHHMMSS(time, 0);
    }
}
