package com.selravo.wjz.op.util;

import java.util.Calendar;

/**
 * Day checks for the operation caches' marks.
 */
public class DateTimeUtil {

    /** Whether the time lies in today's calendar day, in the device's time zone. */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
