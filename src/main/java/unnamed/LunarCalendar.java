package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for 1900-2049, used by the meeting calendar to print the lunar day under
 * each solar date. Each entry of LUNAR_INFO describes one lunar year: bits 4-15 say which of the
 * 12 months have 30 days (bit 15 = month 1), bits 0-3 give the leap month (0 = none) and bit 16
 * says whether that leap month has 30 days.
 */
public class LunarCalendar {
    private static final long[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0};

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** Leap month of the lunar year of the last date converted; 0 when that year has none. */
    public int leapMonth;
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public boolean isLeap;

    /**
     * Converts a solar date to its lunar day text ("初二", "十五"; on the first day of a lunar month
     * the month name, such as "正月" or "闰四月"). month is 1-based and may run over (0 or 13), the
     * way the calendar grid passes the neighbouring months. When monthName is true the month name
     * is returned for every day.
     */
    public String toLunarText(int year, int month, int day, boolean monthName) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(1900, 0, 31);
        long base = cal.getTimeInMillis();
        cal.set(year, month - 1, day);
        int offset = (int) ((cal.getTimeInMillis() - base) / 86400000L);
        if (offset < 0) {
            return "";
        }

        int y = 1900;
        int daysOfYear = 0;
        for (; y < 2050 && offset > 0; y++) {
            daysOfYear = yearDays(y);
            offset -= daysOfYear;
        }
        if (offset < 0) {
            offset += daysOfYear;
            y--;
        }
        if (y >= 2050) {
            return "";
        }
        lunarYear = y;
        leapMonth = leapMonth(y);
        isLeap = false;

        int m = 1;
        int daysOfMonth = 0;
        for (; m < 13 && offset > 0; m++) {
            if (leapMonth > 0 && m == leapMonth + 1 && !isLeap) {
                --m;
                isLeap = true;
                daysOfMonth = leapDays(y);
            } else {
                daysOfMonth = monthDays(y, m);
            }
            offset -= daysOfMonth;
            if (isLeap && m == leapMonth + 1) {
                isLeap = false;
            }
        }
        if (offset == 0 && leapMonth > 0 && m == leapMonth + 1) {
            if (isLeap) {
                isLeap = false;
            } else {
                isLeap = true;
                --m;
            }
        }
        if (offset < 0) {
            offset += daysOfMonth;
            --m;
        }
        lunarMonth = m;
        lunarDay = offset + 1;

        if (monthName || lunarDay == 1) {
            return (isLeap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
        }
        return dayText(lunarDay);
    }

    private static String dayText(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[(day - 1) % 10];
    }

    private static int yearDays(int y) {
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[y - 1900] & i) != 0) {
                sum += 1;
            }
        }
        return sum + leapDays(y);
    }

    private static int leapDays(int y) {
        if (leapMonth(y) != 0) {
            return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
        }
        return 0;
    }

    private static int leapMonth(int y) {
        return (int) (LUNAR_INFO[y - 1900] & 0xf);
    }

    private static int monthDays(int y, int m) {
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }
}
