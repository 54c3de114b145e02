/*
 * Holds one meeting picture parsed from JSON; a null object leaves all fields at their defaults.
 */
package unnamed;

import org.json.JSONObject;

public class PicItem {

    public int picId;
    public int meetingId;
    // 图片描述
    public String description;
    // 图片URL
    public String thumb;
    // 原始图片URL
    public String filepath;

    public PicItem(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // Missing ints read as 0 and missing strings as empty, so a summary can overwrite
        // meetingId afterwards.
        this.picId = obj.optInt("pic_id");
        this.meetingId = obj.optInt("meeting_id");
        this.description = obj.optString("pic_description");
        this.thumb = obj.optString("thumb");
        this.filepath = obj.optString("filepath");
    }

    public PicItem() {
    }
}
