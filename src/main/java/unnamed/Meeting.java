/*
 * Holds one meeting record parsed from a JSON object into public string and id fields. It
 * implements Serializable, so instances can be written with Java serialization, for example to
 * pass between screens.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class Meeting implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String updatedAt;
    public String thumb;
    public String meetingCode;

    public String subject;
    public String types;
    public String from; // 来自
    public String eMeetingId;
    public String headPortraits;

    public String url;

    public String startTime;
    public String endTime;
    public String description;
    public String createdAt;
    public String lastUpdatedAt;

    public String videoThumb;
    public String videoUrl;


    /**
     * Every key is read with an opt method, so a missing key gives 0 or an empty string instead of
     * throwing; a null json leaves every field at its Java default, 0 or null.
     */
    public Meeting(JSONObject json) {

        if (json != null) {

            // The id is read as an int and then widened, so only values within the int range
            // arrive intact.
            this.id = json.optInt("id");
            this.title = json.optString("title");
            this.updatedAt = json.optString("updated_at");
            this.thumb = json.optString("thumb");
            this.meetingCode = json.optString("meetingCode");

            this.subject = json.optString("subject");
            this.types = json.optString("types");

            this.from = json.optString("from");
            this.eMeetingId = json.optString("eMeetingId");
            this.headPortraits = json.optString("headPortraits");
            this.url = json.optString("url");

            this.startTime = json.optString("startTime");
            this.endTime = json.optString("endTime");
            this.description = json.optString("description");
            this.createdAt = json.optString("created_at");
            this.lastUpdatedAt = json.optString("updated_at");
            this.videoThumb = json.optString("video_thumb");
            this.videoUrl = json.optString("video_url");
        }
    }

}
