package unnamed;

import java.util.List;

/**
 * App-wide queue of dictionary pack downloads (AppApplication.getRequestManager()).
 */
public interface DicDownloadManager {
    void startDownload(DicInfo dic);

    List getDownloadingItems();

    void addListener(DicDownloadListener listener);

    void removeListener(DicDownloadListener listener);
}
