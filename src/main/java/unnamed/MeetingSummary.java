/*
 * Parses one meeting list entry from JSON into a serializable summary that the meeting list rows
 * display.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MeetingSummary implements Serializable {
	private static final long serialVersionUID = 1L;

	public long meetingId;
	public long virtualMeetingId;
	public String title;
	public String description;
	public String thumbUrl;
	public String updatedDate;
    public ArrayList groupItems;
    public ArrayList extraItems;

	public MeetingSummary(){}

	public MeetingSummary(JSONObject data){
		if(data != null){
			this.meetingId = data.optLong("id");
			this.virtualMeetingId = data.optLong("vmeetingid");
			this.title = data.optString("title");
			this.description = data.optString("description");
			// The text "null" that optString gives for a JSON null is turned back into a real
			// null.
			if("null".equals(this.description)) this.description = null;
			if(!TextUtils.isEmpty(this.description)) {
				// All HTML tags are stripped, then one trailing CRLF is removed, so
				// "<p>Hi</p>\r\n" becomes "Hi".
				this.description = this.description.replaceAll("<[^>]+>", "");
				if(this.description.endsWith("\r\n")){
					this.description = this.description.substring(0, this.description.length() - "\r\n".length());
				}
			}
			this.thumbUrl = data.optString("thumb");
			this.updatedDate = data.optString("updated_at");
			// Keeps only the first ten characters, the date part of a longer timestamp such as
			// "yyyy-MM-dd HH:mm:ss".
			if(!TextUtils.isEmpty(this.updatedDate) && this.updatedDate.length() > 10) {
				this.updatedDate = this.updatedDate.substring(0, 10);
			}
		}
	}
}
