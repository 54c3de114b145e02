/*
 * Provides Gregorian helpers for the month grid: a leap-year test, month lengths and the weekday
 * of a month's first day.
 */
package unnamed;

import java.util.Calendar;

public class CalendarHelper
{
    private int daysInMonth = 0;
    private int firstWeekday = 0;

    /*
     * 闰年的判断规则
     * 1. 普通年能被4整除且不能被100整除的为闰年
     * 2. 世纪年能被400整除的是闰年
     */
    public boolean isLeapYear(int y)
    {
        // 1900 fails as a century year not divisible by 400, 2000 passes, and 2024 passes as a
        // non-century year divisible by 4.
        return (((y % 100 == 0) && (y % 400 == 0)) || ((y % 100 != 0) && (y % 4 == 0)));
    }

    public int getDaysInMonth(boolean isleap, int m)
    {
        switch (m)
        {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            daysInMonth = 31;
            break;
        case 2:
            if (isleap)
            {
                daysInMonth = 29;
            }
            else
            {
                daysInMonth = 28;
            }
            break;

        case 4:
        case 6:
        case 9:
        case 11:
            daysInMonth = 30;
            break;
        }
        // A month outside 1 to 12 matches no case and returns the value left by the previous call,
        // or 0 on a fresh instance.
        return this.daysInMonth;
    }

    /*
     * 取得当前月的第一天是星期几
     */
    public int getFirstWeekday(int year, int month)
    {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1.
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6 with
        // Sunday as 0.
        firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return firstWeekday;
    }
}
