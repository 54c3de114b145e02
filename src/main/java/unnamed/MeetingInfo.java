/*
 * Carries one meeting's details parsed from a JSON object, plus status and template code
 * constants. It is Serializable so it can be passed in bundles.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class MeetingInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    // 会议状态
    public static int TYPE_UPCOMING = 1;
    public static int TYPE_ONGOING = 2;
    public static int TYPE_ENDED = 3;
    public static int TYPE_CANCELLED = 4;
    // 会议模板
    public static int TEMPLATE_PIC = 1;
    public static int TEMPLATE_VIDEO = 2;
    public static int TEMPLATE_PPT = 2;
    /**
     * Never read from JSON; it changes only through setSortOrder and otherwise stays 0.
     */
    private int sortOrder;
    private int meetingId;
    private String meetingName;
    private String city;
    private String time;
    private String thumb;
    private String description;
    private int template;
    private int lastUpdateTime;
    private int blwJoin;
    private int isData;

    public MeetingInfo(){}

    /**
     * A null object leaves every int at 0 and every string null. For missing keys, optInt gives 0
     * and Android's optString gives an empty string, so a parsed meeting never has null strings.
     */
    public MeetingInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        this.meetingId = obj.optInt("meeting_id");
        this.meetingName = obj.optString("meeting_name");
        this.city = obj.optString("city");
        this.time = obj.optString("time");
        this.thumb = obj.optString("thumb");
        this.description = obj.optString("description");
        this.template = obj.optInt("template");
        // The last update time is read as a plain int, so a value too large for an int will not
        // survive here.
        this.lastUpdateTime = obj.optInt("last_updatetime");
        this.blwJoin = obj.optInt("is_blw_join");
        // The explicit 0 matches optInt's own default; a missing is_data reads as 0.
        this.isData = obj.optInt("is_data", 0);
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getCity() {
        return city;
    }

    public String getTime() {
        return time;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getBlwJoin() {
        return blwJoin;
    }

    public void setBlwJoin(int blwJoin) {
        this.blwJoin = blwJoin;
    }

    public int getIsData() {
        return isData;
    }

    public void setIsData(int isData) {
        this.isData = isData;
    }
}
