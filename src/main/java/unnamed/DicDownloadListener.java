package unnamed;

/**
 * Told when a dictionary download starts or ends.
 */
public interface DicDownloadListener {
    void onDownloadChanged(DicDownloadManager manager);
}
