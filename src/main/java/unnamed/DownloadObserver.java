/*
 * Single-method callback interface whose onChanged receives the DownloadManager it concerns.
 */
package unnamed;

public interface DownloadObserver {
    void onChanged(DownloadManager manager);
}
