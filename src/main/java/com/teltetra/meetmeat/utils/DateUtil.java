/*
 * Stateless static helpers that turn Dates into display strings with java.text formats in the
 * default locale and time zone, work out weekday indexes, test for today and render durations.
 * getDayOfWeek builds on getDayOfWeekIndex, and getDateStr is formatDateTime with its arguments
 * swapped.
 */
package com.teltetra.meetmeat.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting helpers.
 */
public class DateUtil {

    /**
     * Short English weekday names, indexed 0 (Sunday) to 6 (Saturday); Day compares against them.
     */
    private static final String[] DAYS_OF_WEEK = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    /**
     * Formats the date part in a java.text.DateFormat style (FULL 0, LONG 1, MEDIUM 2, SHORT 3).
     */
    public static String formatDate(int style, Date date) {
        return DateFormat.getDateInstance(style).format(date);
    }

    /**
     * Formats the time part in a java.text.DateFormat style (FULL 0, LONG 1, MEDIUM 2, SHORT 3).
     */
    public static String formatTime(int style, Date date) {
        return DateFormat.getTimeInstance(style).format(date);
    }

    /**
     * Formats with a SimpleDateFormat pattern, e.g. "E, dd/MM/yyyy".
     */
    public static String formatDateTime(String pattern, Date date) {
        // A new SimpleDateFormat is made on every call because instances are not thread-safe; the
        // default locale decides month and weekday names.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Formats with a SimpleDateFormat mask, e.g. "MMMM yyyy".
     */
    public static String getDateStr(Date date, String mask) {
        return formatDateTime(mask, date);
    }

    /**
     * The English short weekday name, "SUN" to "SAT".
     */
    public static String getDayOfWeek(Date date) {
        return DAYS_OF_WEEK[getDayOfWeekIndex(date)];
    }

    /**
     * The weekday index, 0 (Sunday) to 6 (Saturday).
     */
    public static int getDayOfWeekIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting SUNDAY gives 0
        // to 6; a Wednesday gives 4 - 1 = 3, which picks "WED".
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * True when the date falls on the current day.
     */
    public static boolean testIsToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Year and day of year must both match; day of year alone would treat the same date one
        // year earlier as today.
        return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The duration in hours with quarter hours as fractions, e.g. "¾ hour", "1 hour", "1½ hours".
     * Minutes that are not a quarter hour are shown as they are, e.g. "1 h 20 min".
     */
    public static StringBuilder getDurationTimeInFractionStyle(int hour, int minute) {
        StringBuilder duration = new StringBuilder();
        String fraction;
        // Only exact quarter hours get a fraction sign; hour 2 and minute 10 return "2 h 10 min"
        // at once.
        switch (minute) {
            case 0:
                fraction = "";
                break;
            case 15:
                fraction = "\u00BC";
                break;
            case 30:
                fraction = "\u00BD";
                break;
            case 45:
                fraction = "\u00BE";
                break;
            default:
                return duration.append(hour).append(" h ").append(minute).append(" min");
        }
        // The hour number is left out before a lone fraction, so hour 0 and minute 45 give "¾
        // hour", while hour 0 and minute 0 still print "0 hours".
        if (hour > 0 || minute == 0) {
            duration.append(hour);
        }
        duration.append(fraction);
        // The singular is used only for a lone fraction or exactly one hour; 1½ and 0 both take "
        // hours".
        duration.append((hour == 0 && minute > 0) || (hour == 1 && minute == 0) ? " hour" : " hours");
        return duration;
    }
}
