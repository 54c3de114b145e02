/*
 * Holds an announcement read from a JSON object; a null object leaves id 0, title and content
 * null, and status stays 0.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 公告
 *
 */
public class Announcement {
    public long id;
    public String title, content;
    public int status = 0;

    public Announcement(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.id = jsonObject.optLong("id");
            this.title = jsonObject.optString("title");
            this.content = jsonObject.optString("content");
        }
    }
}
