/*
 * Callback pair a DownloadTask uses to report a finished or failed download.
 */
package unnamed;

public interface DownloadListener {
    void onSuccess(DownloadTask task);

    void onFailure();
}
