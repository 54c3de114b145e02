/*
 * Feeds a 49-cell month grid to an Android adapter view. The grid has seven weekday headers, then
 * six weeks of day cells that spill into the previous and next month. The constructor resolves the
 * target month and calls updateMonth. updateMonth asks CalendarHelper for month lengths and the
 * first weekday, then buildCells fills the cell strings and the meetingInfos table from the
 * supplied MeetingRecord list. getView renders each cell from those two structures, marks meeting
 * days with icons and attaches a MeetingClickListener, so both must be built before the grid is
 * shown.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter
{
    /**
     * Package-private so MeetingClickListener can start an activity from it.
     */
    Context context;
    /**
     * Sunday comes first, so index 0 lines up with the 0-based weekday returned by
     * CalendarHelper.getFirstWeekday.
     */
    private static String[] weekNames = new String[]
    { "日", "一", "二", "三", "四", "五", "六" };

    private boolean leapYear = false;
    private int daysInMonth = 0;
    private int firstWeekday = 0;
    private int prevMonthDays = 0;
    /**
     * Seven header cells plus 42 day cells, six rows of seven; each entry has the form
     * "solar.lunar", and getView splits it on the dot.
     */
    private String[] cells = new String[6 * 8 + 1];

    private CalendarHelper calendar = null;
    private LunarCalendar lunar = null;
    private Resources resources = null;
    private Drawable background = null;
    /**
     * Grid position of the system date; stays -1 unless the shown month is the current one, so no
     * cell gets the today background.
     */
    private int todayIndex = -1;

    private ArrayList meetings;

    /**
     * One row per meeting record, with columns for grid position, meeting id, scope, status, type
     * and flag; read by getView and by MeetingClickListener through its row index.
     */
    int meetingInfos[][] = null;

    private String filter = "";// filter - 当前日历所代表的年份
    private String category = "";// category - 当前日历所代表的月份
    private String query = "";
    private String extra = "";// extra - 闰月标志
    private String today = "";// 系统当前的实际日期
    private String todayYear = "";// 系统当前的实际日期 - 年
    private String todayMonth = "";// 系统当前的实际日期 - 月
    private String todayDay = "";// 系统当前的实际日期 - 日

    /**
     * The pattern "yyyy-M-d" has no zero padding, so the split parts compare equal to
     * String.valueOf(year), String.valueOf(month) and the day number in buildCells; for example, 7
     * March yields "3" and "7", not "03" and "07".
     */
    public CalendarAdapter()
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        today = f.format(new Date());
        todayYear = today.split("-")[0];
        todayMonth = today.split("-")[1];
        todayDay = today.split("-")[2];
    }

    public CalendarAdapter(Context context,
                           Resources resources,
                           int jumpMonth,
                           int jumpYear,
                           int year_c,
                           int month_c,
                           int day_c,
                           ArrayList alist)
    {
        this();
        this.context = context;
        this.meetings = alist;
        this.resources = resources;
        this.calendar = new CalendarHelper();
        this.lunar = new LunarCalendar();
        // 得到跳转到的年份和月份
        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;
        if (stepMonth > 0) // 往下一个月滚动
        {
            if (stepMonth % 12 == 0)
            {
                stepYear = year_c + stepMonth / 12 - 1;
            }
            else
            {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        }
        else // 往上一个月滚动
        {
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0)
            {

            }
        }
        // The month to show is the current year and month moved by jumpYear and jumpMonth; the
        // result holds the year at index 0 and the month at index 1, and updateMonth rebuilds
        // every cell for it.
        int month_view_year[] = MeetingDataParser.offsetYearMonth(year_c,
                                month_c, jumpYear, jumpMonth);
        updateMonth(month_view_year[0], month_view_year[1]);
    }

    @Override
    public int getCount()
    {
        // Always 49, header row included, so the grid has the same number of cells for every
        // month.
        return cells.length;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only newly inflated views save their initial background, gravity and clickability in the
        // text view's tag; recycled views are reset to these values below.
        if (convertView == null)
        {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate((
                                         AppResources.LayoutIds.schedule_calendar),
                                     null);
            TextView fresh = (TextView) convertView
                             .findViewById(AppResources.ViewIds.tv_text);
            fresh.setTag(new Object[]
            { fresh.getBackground(), fresh.getGravity(), fresh.isClickable() });
        }
        TextView tv = (TextView) convertView
                      .findViewById(AppResources.ViewIds.tv_text);
        // A recycled view may still carry another cell's mark background, top gravity or click
        // listener, so all of these are restored before this position is drawn.
        Object[] defaults = (Object[]) tv.getTag();
        tv.setBackgroundDrawable((Drawable) defaults[0]);
        tv.setGravity((Integer) defaults[1]);
        tv.setOnClickListener(null);
        tv.setClickable((Boolean) defaults[2]);
        // For a header cell such as "一. " the day part is the weekday name and the lunar part is a
        // single space.
        String day = cells[position].split("\\.")[0];
        String lunarday = cells[position].split("\\.")[1];
        // The day number sits on the first line, bold and 1.2 times larger; the lunar text starts
        // after the newline at day.length() + 1 and is drawn at 0.75 size.
        SpannableString sp = new SpannableString(day + "\n" + lunarday);
        sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                   day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(1.2f), 0, day.length(),
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (lunarday != null || lunarday != "")
        {
            sp.setSpan(
                new RelativeSizeSpan(0.75f),
                day.length() + 1,
                cells[position].length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(sp);
        // Grey is the default, which leaves the leading previous-month and trailing next-month
        // cells grey; the checks below turn header and current-month cells black.
        tv.setTextColor(Color.GRAY);

        if (position < 7)
        {
            tv.setTextColor(Color.BLACK);
            background = resources
                         .getDrawable(AppResources.DrawableIds.schedule_calendar_week_bg);
            tv.setBackgroundDrawable(background);
        }
        // Current-month cells run from firstWeekday + 7 up to, but not including, daysInMonth +
        // firstWeekday + 7; with firstWeekday 3 and 30 days, that is positions 10 to 39.
        if ((position < daysInMonth + firstWeekday + 7)
                && (position >= firstWeekday + 7))
        {
            tv.setTextColor(Color.BLACK);
        }
        // 日程标记
        if (meetingInfos != null && meetingInfos.length > 0)
        {
            // Rows never matched in buildCells keep -1 in column 0 and never equal a position.
            // Several meetings on one day each set a span and a listener, and the listener from
            // the last matching row is the one left on the view.
            for (int i = 0; i < meetingInfos.length; i++)
            {
                if (meetingInfos[i][0] == position)
                {
                    tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    // Column 5 is the record's flag; a value of 1 adds the mark background.
                    if (meetingInfos[i][5] == 1)
                    {
                        tv.setBackgroundResource(
                            AppResources.DrawableIds.schedule_calendar_mark);
                    }

                    Drawable drawable;

                    // Scope 1 with a status equal to MeetingInfo.TEMPLATE_PPT gives the join icon,
                    // scope 1 with any other status gives the branch icon, and any other scope
                    // gives the company icon.
                    if (meetingInfos[i][2] == 1)
                    {
                        if (meetingInfos[i][3] == MeetingInfo.TEMPLATE_PPT)
                        {
                            drawable = resources.getDrawable(
                                           AppResources.DrawableIds.schedule_logo_meeting_join);
                        }
                        else
                        {
                            drawable = resources.getDrawable(
                                           AppResources.DrawableIds.schedule_logo_meeting_branch);
                        }
                    }
                    else
                    {
                        drawable = resources.getDrawable(
                                       AppResources.DrawableIds.schedule_logo_meeting_company);
                    }

                    // An ImageSpan draws nothing without bounds; the intrinsic size keeps the icon
                    // unscaled.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                       drawable.getIntrinsicHeight());
                    // The icon covers the lunar-text range, so a day with a meeting shows the icon
                    // in place of its lunar text.
                    sp.setSpan(
                        new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        day.length() + 1,
                        cells[position].length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    tv.setText(sp);
                    // Passes the meetingInfos row index i, not the grid position, so on click the
                    // listener reads this meeting's columns.
                    tv.setOnClickListener(
                        new MeetingClickListener(
                            CalendarAdapter.this,
                            i));
                }
            }
        }
        // 当前日期
        if (todayIndex == position)
        {
            // Applied last, so it overrides the header background, any mark background and the
            // text colour set above.
            background = resources
                         .getDrawable(AppResources.DrawableIds.schedule_current_day_bg);
            tv.setBackgroundDrawable(background);
            tv.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    /**
     * These four values fix the cell layout, so they are set before buildCells runs. The previous
     * month's length uses this year's leap flag, which only matters for March. For January, month
     * - 1 is 0, which getDaysInMonth does not match, so the helper returns the value stored by the
     * call just before it: January's 31, which is also December's length.
     */
    private void updateMonth(int year, int month)
    {
        this.leapYear = this.calendar.isLeapYear(year);
        this.daysInMonth = this.calendar.getDaysInMonth(leapYear, month);
        this.firstWeekday = this.calendar.getFirstWeekday(year, month);
        this.prevMonthDays = this.calendar.getDaysInMonth(leapYear, month - 1);

        buildCells(year, month);
    }

    /**
     * Fills every cell in one pass and records which current-month cells carry meetings; it relies
     * on the fields set by updateMonth.
     */
    private void buildCells(int year, int month)
    {
        int i;
        int nextMonthDay = 1;

        /** 每条日程：位置、会议ID、范围、状态、类型、标记 */
        if (this.meetings != null && this.meetings.size() > 0)
        {
            // Rows start with position -1 so that a record outside the shown month never matches a
            // grid position in getView; with no records, meetingInfos is left as it was, null on
            // the first build.
            meetingInfos = new int[this.meetings.size()][6];
            for (int[] row : meetingInfos)
            {
                row[0] = -1;
            }
        }

        // Next free row in meetingInfos; matched records are packed from row 0 in grid order.
        int meetingNum = 0;
        String currentday = "";

        for (i = 0; i < cells.length; i++)
        {
            if (i < 7)
            {
                cells[i] = weekNames[i] + ". ";
            }
            else if (i < this.firstWeekday + 7)
            {
                // Start value chosen so that day + i gives the last days of the previous month;
                // with prevMonthDays 30 and firstWeekday 3, day is 21 and positions 7, 8 and 9
                // show 28, 29 and 30.
                int day = this.prevMonthDays - this.firstWeekday + 1 - 7;
                String lunarday = lunar
                                  .toLunarText(year, month - 1, day + i, false);
                cells[i] = (day + i) + "." + lunarday;
            }
            else if (i < this.daysInMonth + this.firstWeekday + 7)
            {
                // Maps a grid position to a day of the month; with firstWeekday 3, position 10 is
                // day 1.
                int day = i - this.firstWeekday + 1 - 7;
                currentday = String.valueOf(day);
                String lunarday = lunar.toLunarText(year, month, i - this.firstWeekday + 1 - 7, false);
                cells[i] = (i - this.firstWeekday + 1 - 7) + "." + lunarday;

                if ((todayYear).equals(String.valueOf(year))
                        && (todayMonth).equals(String.valueOf(month))
                        && (todayDay).equals(currentday))
                {
                    this.todayIndex = i;
                }

                /** 记录当天的日程，meetingInfos[][] */
                if (this.meetings != null && this.meetings.size() > 0)
                {
                    // Every record is checked against every current-month day; a record whose
                    // year, month and day all match takes the next free row.
                    for (int x = 0; x < this.meetings.size(); x++)
                    {
                        MeetingRecord iters = (MeetingRecord) this.meetings
                                              .get(x);
                        int meetingY = iters.getYear();
                        int meetingM = iters.getMonth();
                        int meetingD = iters.getDay();
                        if (meetingY == year
                                && meetingM == month
                                && meetingD == Integer.parseInt(currentday))
                        {
                            meetingInfos[meetingNum][0] = i;// 标记序号
                            meetingInfos[meetingNum][1] = iters.getMeetingId();
                            meetingInfos[meetingNum][2] = iters.getScope();
                            meetingInfos[meetingNum][3] = iters.getStatus();
                            meetingInfos[meetingNum][4] = iters.getType();
                            meetingInfos[meetingNum][5] = iters.getFlag();
                            meetingNum++;
                        }
                    }
                }
                // Set on every current-month day with the same values, so after the loop they hold
                // the shown month's year and month.
                this.setFilter(String.valueOf(year));
                this.setCategory(String.valueOf(month));

                // leapMonth is read from the LunarCalendar after its latest toLunarText call; zero
                // is stored as an empty extra, and any other value as its decimal string.
                if (lunar.leapMonth == 0)
                {
                    this.setExtra("");
                }
                else
                {
                    this.setExtra(String.valueOf(lunar.leapMonth));
                }
            }
            else
            {
                // Trailing cells count up from day 1 of the following month, and month + 1 is
                // passed to the lunar conversion.
                String lunarday = lunar.toLunarText(
                                      year,
                                      month + 1,
                                      nextMonthDay,
                                      false);
                cells[i] = (nextMonthDay) + "." + lunarday;
                nextMonthDay++;
            }
        }
        String abc = "";
        for (i = 0; i < cells.length; i++)
        {
            abc += cells[i] + ":";
        }
    }

    /**
     * The shown month's year as a string, set by buildCells.
     */
    public String getFilter()
    {
        return filter;
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
    }

    /**
     * The shown month as an unpadded string, for example "3" for March.
     */
    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

}
