package com.garnorio.tools;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic on dates (formatting is FormatUtil.formatDate).
 */
public class TimeUtils {

    /** The date the given number of days later (earlier when negative), same time of day. */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
