/*
 * Holds one scheduled meeting as plain int fields. CalendarAdapter.buildCells places a record on
 * the grid by comparing its year, month and day with each shown day. It then copies meeting id,
 * scope, status, type and flag into columns 1 to 5 of meetingInfos. The month is compared with the
 * adapter's 1-based month, so it must be 1 to 12 for the record to show.
 */
package unnamed;

/**
 * 日程记录POJO
 */
public class MeetingRecord
{
    /**
     * Day of the month, compared with the number shown in a current-month cell.
     */
    private int day;
    private int month;
    private int year;
    private int meetingId;
    private int status;
    private int scope;
    private int sortOrder;
    private int type;
    private int flag;

    public MeetingRecord()
    {
    }

    /** Row id in schedule_tag_date (CacheDbHelper.getScheduleTags). */
    private int tagId;

    public void setTagId(int tagId)
    {
        this.tagId = tagId;
    }

    /**
     * @param sortOrder
     * the sortOrder to set
     */
    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    /**
     * Column 2 of meetingInfos; a value of 1 selects the join or branch icon in getView, and any
     * other value the company icon.
     */
    public int getScope()
    {
        return scope;
    }

    public void setScope(int scope)
    {
        this.scope = scope;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public int getDay()
    {
        return day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public int getMeetingId()
    {
        return meetingId;
    }

    public void setMeetingId(int meetingId)
    {
        this.meetingId = meetingId;
    }

    /**
     * Column 3; compared with MeetingInfo.TEMPLATE_PPT when the scope is 1 to choose between the
     * join and branch icons.
     */
    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Column 5; a value of 1 gives the day the mark background in getView.
     */
    public int getFlag()
    {
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

}
