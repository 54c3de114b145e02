/*
 * Contract for starting downloads, notifying observers of progress and exposing the task store.
 */
package unnamed;

public interface DownloadManager {
    void notifyListeners();

    void startDownload(LiteratureInfo guideline);

    DownloadDao getDao();
}
