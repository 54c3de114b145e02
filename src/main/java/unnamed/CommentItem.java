/*
 * Holds one comment, filled either from a JSON object or through setters. The JSON constructor
 * copies content, owner and username, and turns the "inputtime" field into a yyyy-MM-dd string
 * through DateUtils. Id, parent id and status are never read from JSON, so they change only
 * through their setters. The class is Serializable, so instances can go through Java
 * serialization.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private long id;
    private long parentId;

    private long ownerId;

    private String username;

    private String date;

    private String content;

    private int status;

    public CommentItem() {

    }

    public CommentItem(JSONObject object) {
        // A null object leaves every field at its default, meaning null strings and zero numbers.
        if (object != null) {
            this.content    = object.optString("content");
            this.ownerId    = object.optLong("owner");
            this.username   = object.optString("username");
            // A missing "inputtime" key yields 0, and that 0 is still handed to the formatter.
            int inputTime   = object.optInt("inputtime", 0);
            this.date       = DateUtils.formatUnixTime(inputTime, "yyyy-MM-dd");
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }
}
