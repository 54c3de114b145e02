/*
 * Holds one PPT entry parsed from JSON, and is Serializable so it can be passed along in bundles.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class PptItem implements Serializable {

    private static final long serialVersionUID = -5528001060058300345L;
    // ppt id
    public int pptId;
    public int meetingId;
    // PPT作者
    public String author;
    // PPT标题
    public String title;
    // 图片URL
    public String thumb;
    // file_path
    public String filepath;

    /**
     * A null object leaves ids at 0 and strings null; otherwise missing keys give 0 or an empty
     * string.
     */
    public PptItem(JSONObject obj) {
        if (obj == null) {
            return;
        }
        this.pptId = obj.optInt("ppt_id");
        // MeetingPptSummary replaces this value with its own meeting id after construction.
        this.meetingId = obj.optInt("meeting_id");
        this.author = obj.optString("ppt_author");
        this.title = obj.optString("ppt_title");
        this.thumb = obj.optString("thumb");
        this.filepath = obj.optString("filepath");
    }

    public PptItem() {
    }

}
