package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Current time and date-string parsing for the calculator, both in milliseconds.
 */
public class DateUtil {
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Unparsable text gives 0.
     */
    public static long parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
