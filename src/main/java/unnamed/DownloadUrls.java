/*
 * Builds the download folder path by joining the app root and "download" with the path separator.
 */
package unnamed;

public class DownloadUrls {
    public static String getDownloadUrl() {
        return StoragePaths.appRoot + StoragePaths.separator + "download";
    }
}
