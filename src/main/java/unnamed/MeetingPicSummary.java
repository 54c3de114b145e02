/*
 * Parses a meeting's header fields and a preview of at most three pictures from its "info" array.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingPicSummary implements Serializable {

    private static final long serialVersionUID = 6695838641662731190L;

    public int meetingId; // 会议id
    public String name; // 会议名称
    public String city; // 城市
    public String startDate; // 会议开始日期
    public List picList; // 会议图片数据

    public MeetingPicSummary(JSONObject obj) {
        if (obj == null) {
            return;
        }
        this.meetingId = obj.optInt("meeting_id");
        this.name = obj.optString("meeting_name");
        this.city = obj.optString("city");
        this.startDate = obj.optString("meeting_start");
        // picList is created only on this path; after the no-argument constructor or a null object
        // it stays null.
        this.picList = new ArrayList();
        JSONArray arrList = obj.optJSONArray("info");
        if (arrList != null) {
            for (int i = 0; i < arrList.length(); i++) {
                try {
                    JSONObject item = arrList.getJSONObject(i);
                    PicItem pic = new PicItem(item);
                    // Each picture takes the summary's meeting id, overriding the one parsed from
                    // the item.
                    pic.meetingId = meetingId;
                    this.picList.add(pic);
                    // Parsing stops at three pictures. An entry that fails to parse is skipped
                    // without adding anything, so the preview can come from later entries.
                    if (picList.size() == 3) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public MeetingPicSummary() {
    }

}
