/*
 * Parses one playable item from JSON that may describe either a video or a PPT, falling back
 * through several key names.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoItem implements Serializable {

    private static final long serialVersionUID = 6285143394169692824L;
    // 视频id
    public int videoId;
    // 会议id
    public int meetingId;
    // 标题
    public String title;
    // 视频url
    public String url;
    // 缩略图
    public String thumb;

    public VideoItem(JSONObject json) {
        if (json == null) {
            return;
        }
        this.videoId = json.optInt("video_id");
        this.title = json.optString("video_title");
        this.thumb = json.optString("thumb");
        this.url = json.optString("android_video_url");
        // ppt 数据
        if (TextUtils.isEmpty(this.title)) {
            this.videoId = json.optInt("ppt_id");
            this.title = json.optString("ppt_title");
        }
        if (TextUtils.isEmpty(this.url)) {
            this.url = json.optString("filepath");
        }
        // This last fallback runs only when both video_title and ppt_title are empty.
        if (TextUtils.isEmpty(this.title)) {
            this.title = json.optString("title");
        }
    }

    public VideoItem() {
    }

}
