/*
 * Formats either the current time or a given Date with a pattern. Each call builds a new
 * non-lenient formatter, so no SimpleDateFormat instance is shared between callers or threads.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil {
    /**
     * 当前日期的SimpleDateFormat显示
     */
    public static String formatNow(String format) {
        SimpleDateFormat sdf = createFormatter(format);
        return sdf.format(new Date());
    }

    /**
     * Builds the formatter; an invalid pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException.
     */
    private static SimpleDateFormat createFormatter(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getDefault());
        sdf.setLenient(false);
        return sdf;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = createFormatter(format);
        return sdf.format(date);
    }
}
