/*
 * Holds one meeting's data parsed from a JSON object, together with the fields of a schedule
 * meeting description. The object is Serializable. The JSON constructor reads every key with opt
 * methods, so missing keys give 0, empty strings or an empty organizer list instead of exceptions.
 * It also cleans up a few text fields as it reads them.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public static int TYPE_PRIMARY = 1;
	public static int TYPE_SECONDARY = 2;

	public long meetingId;
	public String code;
	public String title;
	public String description;
	public String content;
	public String thumbUrl;
	public String address;
    public String startTime;
    public String hasVote;
    public String hasQa;
    public int state;
    // 日程会议详情（getmeetinginfo.api.php search_type=meetingdesc）
    public String name;
    public String startDate;
    public String endDate;
    public String city;
    public String venue;
    public String type;
    public String admin;
    public List<String> organizers;
    public String contactName;
    public String email;
    public String phone;

	/**
	 * Leaves every field at its default, for callers that fill the fields themselves.
	 */
	public MeetingDetail(){
	}

	public MeetingDetail(JSONObject data){
		// A null object leaves every field at its default, including a null organizer list.
		if(data != null){
			this.meetingId = data.optLong("id");
			this.code = data.optString("code");
			this.title = data.optString("title");
            this.address = data.optString("address");
            // optString turns a JSON null into the text "null", so that text is mapped back to a
            // real null here and for content, description and thumb.
            if("null".equals(this.address)) this.address = null;
            this.content = data.optString("content");
            if("null".equals(this.content)) this.content = null;
			this.description = data.optString("description");
			if("null".equals(this.description)) this.description = null;
			if(!TextUtils.isEmpty(this.description)) {
				// Only paragraph tags are removed: "<p>Hi</p><p>There</p>" becomes "HiThere", and
				// any other tags stay.
				this.description = this.description.replaceAll("<p>", "").replaceAll("</p>", "");
			}
			this.thumbUrl = data.optString("thumb");
			if("null".equals(this.thumbUrl)) this.thumbUrl = null;
			// A value without an http prefix, such as "/img/a.jpg", is treated as a path and
			// joined onto a fixed image host; values starting with "https" also match "http" and
			// are kept as they are.
			if(!TextUtils.isEmpty(this.thumbUrl) && !this.thumbUrl.startsWith("http")) {
				this.thumbUrl = "http://thumbs.example" + thumbUrl;
			}
            this.startTime = data.optString("starttime");
            // hasvote and hasqa stay as the raw strings from the JSON rather than booleans.
            this.hasVote = data.optString("hasvote");
            this.hasQa = data.optString("hasqa");
            this.name = data.optString("meeting_name");
            this.startDate = data.optString("start_date");
            this.endDate = data.optString("end_date");
            this.city = data.optString("city");
            this.venue = data.optString("venue");
            this.type = data.optString("meeting_type");
            this.admin = data.optString("admin");
            // Always a new list here, empty when the key is missing or is not an array.
            this.organizers = new ArrayList<String>();
            JSONArray organizerArray = data.optJSONArray("organizers");
            for (int i = 0; organizerArray != null && i < organizerArray.length(); i++) {
                this.organizers.add(organizerArray.optString(i));
            }
            this.contactName = data.optString("contact_name");
            this.email = data.optString("email");
            this.phone = data.optString("phone");
		}
	}

	public String getName() { return name; }
	public String getStartDate() { return startDate; }
	public String getEndDate() { return endDate; }
	public String getCity() { return city; }
	public String getVenue() { return venue; }
	public String getType() { return type; }
	public String getAdmin() { return admin; }
	public List<String> getOrganizers() { return organizers; }
	public String getContactName() { return contactName; }
	public String getEmail() { return email; }
	public String getPhone() { return phone; }
	public String getDescription() { return description; }
}
