/*
 * Declares storage operations for download tasks: recording completion, adding a task and querying
 * by status.
 */
package unnamed;

import java.util.ArrayList;

public interface DownloadDao {
    void completeTask(DownloadTask task);

    boolean addTask(DownloadTask task);

    ArrayList queryGuidelines(Integer status);
}
