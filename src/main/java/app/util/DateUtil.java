/*
 * Compares and measures calendar days with Calendar in the device's default time zone, and formats
 * the current time with a caller's pattern in the US locale.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day arithmetic in the device's time zone.
 */
public class DateUtil {

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Only the calendar day counts. For example, 23:59 and 00:01 of the next day give false,
        // although they are two minutes apart.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Milliseconds from time to the next local midnight. */
    public static long getMillisToNextDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Truncating to midnight and then adding one day lands on the next midnight, across month
        // and year ends. For example, 10:30 gives 48,600,000 ms (13.5 hours), and a time exactly
        // at midnight gives a full day.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - time;
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
