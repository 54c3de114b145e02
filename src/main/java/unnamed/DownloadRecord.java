/*
 * Holds a string key, a long timestamp and a string value, each with a plain getter and setter and
 * with no checks or conversion.
 */
package unnamed;

public class DownloadRecord {
    private String key;
    private long timestamp;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
