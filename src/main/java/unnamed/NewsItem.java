/*
 * Holds one news entry read from server JSON: content id, title, author name, input time, body,
 * origin and thumbnail url. Fields are public and also exposed through getters; only content has a
 * setter. The read flag is never set from JSON and stays false until outside code changes it.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class NewsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public long contentId;

	public String title;

	public String username;

	public int inputTime;

	public String content;

	public String copyFrom;

	public String thumb;

	public boolean read;

	public NewsItem() {}

	public NewsItem(JSONObject json) {
		// A null object leaves all fields at their defaults; missing keys give 0 or empty strings.
		if (json != null) {
			this.contentId = json.optLong("contentid");
			this.title = json.optString("title");
			this.username = json.optString("username");
			// Read as an int and passed to DateUtils.formatUnixTime by the list adapter.
			this.inputTime = json.optInt("inputtime");
			this.content = json.optString("content");
			this.copyFrom = json.optString("copyfrom");
			this.thumb = json.optString("thumb");
		}
	}

	public long getContentId() {
		return contentId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getInputTime() {
		return inputTime;
	}

	public String getCopyFrom() {
		return copyFrom;
	}

	public String getThumb() {
		return thumb;
	}

}
