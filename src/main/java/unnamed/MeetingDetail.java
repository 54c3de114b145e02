package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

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

	public MeetingDetail(){
	}

	/**
	 * Missing keys give "" or 0. optString returns "null" for JSON null, which four fields turn
	 * back into null.
	 */
	public MeetingDetail(JSONObject data){
		if(data != null){
			this.meetingId = data.optLong("id");
			this.code = data.optString("code");
			this.title = data.optString("title");
            this.address = data.optString("address");
            if("null".equals(this.address)) this.address = null;
            this.content = data.optString("content");
            if("null".equals(this.content)) this.content = null;
			this.description = data.optString("description");
			if("null".equals(this.description)) this.description = null;
			if(!TextUtils.isEmpty(this.description)) {
				// Strips only literal <p> and </p>; other tags stay.
				this.description = this.description.replaceAll("<p>", "").replaceAll("</p>", "");
			}
			this.thumbUrl = data.optString("thumb");
			if("null".equals(this.thumbUrl)) this.thumbUrl = null;
			// Relative thumb paths get the thumbnail host prepended. URLs starting with "https"
			// also pass this check.
			if(!TextUtils.isEmpty(this.thumbUrl) && !this.thumbUrl.startsWith("http")) {
				this.thumbUrl = "http://thumbs.example" + thumbUrl;
			}
            this.startTime = data.optString("starttime");
            this.hasVote = data.optString("hasvote");
            this.hasQa = data.optString("hasqa");
		}
	}
}
