package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One news item of a broadcast: the list rows use id, title, thumb and updatedAt; the detail
 * screen also reads content, source, link (video) and collected.
 */
public class NewsItem2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String content;
    public String source;
    public String updatedAt;
    public String link;
    public String thumb;
    public boolean collected;

    public NewsItem2(JSONObject json) {
        if (json != null) {
            this.id = json.optLong("id");
            this.title = json.optString("title");
            this.content = json.optString("content");
            this.source = json.optString("source");
            this.updatedAt = json.optString("updated_at");
            this.link = json.optString("link");
            this.thumb = json.optString("thumb");
            this.collected = json.optBoolean("collected", false);
        }
    }
}
