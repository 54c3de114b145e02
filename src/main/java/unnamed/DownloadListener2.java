package unnamed;

/**
 * Told by FileDownloader when a file has been written: the name it had on the server and the
 * name it was saved under.
 */
public interface DownloadListener2 {
    void onDownloaded(int downloadType, String fileName, String fileNewName);
}
