package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One broadcast (audio episode) of the broadcast list. filePath and offlineRecord are filled from
 * the local offline_data table (type 5) when the audio was downloaded; relatedNews holds the
 * episode's news items once loaded.
 */
public class BroadcastItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String url;
    public String thumb;
    public String description;
    public String updatedAt;
    public String filePath;
    public LiteratureInfo offlineRecord;
    public ArrayList relatedNews;

    public BroadcastItem(JSONObject json) {
        if (json != null) {
            this.id = json.optLong("id");
            this.title = json.optString("title");
            this.url = json.optString("url");
            this.thumb = json.optString("thumb");
            this.description = json.optString("description");
            this.updatedAt = json.optString("updated_at");
        }
    }
}
