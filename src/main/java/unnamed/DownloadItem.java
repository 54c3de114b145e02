/*
 * Serializable holder for one downloadable document's id, title, sort time, PDF path and URL. The
 * download click listener reads it from a view's tag and uses getUrl as the download path. Id and
 * sort time have setters only.
 */
package unnamed;

import java.io.Serializable;

public class DownloadItem implements Serializable {

    private long id;
    private String title;
    private long sortTime;
    private String pdfPath;
    private String url;

    public void setId(long id) {
        this.id = id;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
