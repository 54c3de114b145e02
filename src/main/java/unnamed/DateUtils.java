/*
 * Converts Unix timestamps in seconds to Date and formats dates with strict SimpleDateFormat
 * instances created per call in the device's default time zone. It also reads the current hour of
 * day as an int.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static Date fromUnixTime(final int unixTime) {
        final Calendar calendar = Calendar.getInstance();
        // Widening to long before multiplying by 1000 keeps values above about 2.1 million seconds
        // from overflowing int; 1,500,000,000 becomes 1,500,000,000,000 ms.
        calendar.setTimeInMillis((long) unixTime * 1000L);
        return calendar.getTime();
    }

    private static SimpleDateFormat createFormat(final String pattern) {
        final SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(TimeZone.getDefault());
        formatter.setLenient(false);
        return formatter;
    }

    public static String formatDate(final Date date, final String format) {
        return createFormat(format).format(date);
    }

    public static String formatUnixTime(final int unixTime, final String format) {
        String result = "";
        // Zero is treated as no time and gives an empty string instead of the epoch.
        if (unixTime != 0) {
            result = formatDate(fromUnixTime(unixTime), format);
        }
        return result;
    }

    public static int getCurrentHour() {
        final SimpleDateFormat formater = new SimpleDateFormat("HH", Locale.CHINA);
        final Date d = new Date(System.currentTimeMillis());
        String hour = formater.format(d);
        // A leading zero is stripped, so "07" becomes "7" and "00" becomes "0".
        if (hour.startsWith("0")) {
            hour = hour.substring(1);
        }
        return Integer.parseInt(hour);
    }
}
