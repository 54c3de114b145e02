/*
 * Parses a meeting's header fields and flattens a preview of at most three videos from nested
 * "info" arrays.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingVideoSummary implements Serializable {

    private static final long serialVersionUID = 6695838641662731190L;

    public int meetingId; // 会议id
    public String name; // 会议名称
    public String city; // 城市
    public String startDate; // 会议开始日期
    public List videoList; // 会议视频数据

    public MeetingVideoSummary(JSONObject obj) {
        if (obj == null) {
            return;
        }
        this.meetingId = obj.optInt("meeting_id");
        this.name = obj.optString("meeting_name");
        this.city = obj.optString("city");
        this.startDate = obj.optString("meeting_start");
        this.videoList = new ArrayList();
        // "info" is an array of arrays, and each inner element holds a "video_list". For example,
        // [[{video_list:[a,b]},{video_list:[c,d]}]] gives a, b, c.
        JSONArray arrList = obj.optJSONArray("info");
        if (arrList != null) {
            for (int i = 0; i < arrList.length(); i++) {
                try {
                    JSONArray array = arrList.getJSONArray(i);
                    for (int j = 0; j < array.length(); j ++){
                        // The break inside the innermost loop leaves only that loop; this check
                        // stops the middle loop, and later outer entries stop here at once.
                        if (videoList.size() == 3) break;
                        JSONArray videoArray = array.getJSONObject(j).optJSONArray("video_list");
                        for (int k = 0; k < videoArray.length(); k ++){
                            JSONObject item = videoArray.getJSONObject(k);
                            VideoItem video = new VideoItem(item);
                            video.meetingId = meetingId;
                            this.videoList.add(video);
                            if (videoList.size() == 3) {
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public MeetingVideoSummary() {
    }

}
