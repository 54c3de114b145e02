/*
 * Parses a meeting's header fields and a preview of at most three PPT entries from its "info"
 * array.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingPptSummary implements Serializable {

    private static final long serialVersionUID = 6695838641662731190L;

    public int meetingId; // 会议id
    public String name; // 会议名称
    public String city; // 城市
    public String startDate; // 会议开始日期
    public List pptList; // 会议PPT数据

    public MeetingPptSummary(JSONObject obj) {
        if (obj == null) {
            return;
        }
        this.meetingId = obj.optInt("meeting_id");
        this.name = obj.optString("meeting_name");
        this.city = obj.optString("city");
        this.startDate = obj.optString("meeting_start");
        // pptList is created only on this path; after the no-argument constructor or a null object
        // it stays null.
        this.pptList = new ArrayList();
        JSONArray arrList = obj.optJSONArray("info");
        if (arrList != null) {
            for (int i = 0; i < arrList.length(); i++) {
                try {
                    JSONObject item = arrList.getJSONObject(i);
                    PptItem ppt = new PptItem(item);
                    // Each PPT takes the summary's meeting id, overriding the one parsed from the
                    // item.
                    ppt.meetingId = meetingId;
                    this.pptList.add(ppt);
                    // Parsing stops at three entries. An entry that fails to parse is skipped
                    // quietly and the loop goes on with the next one.
                    if (pptList.size() == 3) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public MeetingPptSummary() {
    }

}
