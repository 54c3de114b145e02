package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the in-memory list of download tasks, backed by the offline-data table in CacheDbHelper,
 * and notifies the DownloadManager after each change. On construction it reads offline records
 * through queryOfflineData and wraps each one in a DownloadTask. Tasks at progress 100 are set
 * aside as finished, and the manager is asked to start the rest. Completing a task removes it from
 * the list, then either saves its file name and path or deletes its record.
 */
public class DownloadTaskList implements DownloadDao {

    private CacheDbHelper dao;
    private ArrayList tasks = null;
    private DownloadManager callback = null;
    private ArrayList finishedTasks = null;

    public DownloadTaskList(DownloadManager downloadManager, CacheDbHelper dbHelper) {
        this.callback = downloadManager;
        this.dao = dbHelper;
        this.tasks = new ArrayList();
        this.finishedTasks = new ArrayList();
        loadTasks();
    }

    private void loadTasks() {
        ArrayList offlineData = this.dao.queryOfflineData(null, null, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(50));
        ArrayList _tasks = new ArrayList();
        Iterator iterator = offlineData.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = new DownloadTask((LiteratureInfo) iterator.next(), 0);
            _tasks.add(task);
            if (task.getProgress() == 100)
                finishedTasks.add(task);
            else
                callback.startDownload(task.getGuideline());
        }
        callback.notifyListeners();
    }

    @Override
    public ArrayList queryGuidelines(Integer category) {
        // A null category returns the live task list itself, so callers see later changes to it.
        // Any other category gets a new filtered list, which is empty when there are no tasks.
        ArrayList result = null;
        if (category != null) {
            result = new ArrayList();
            if (this.tasks == null || this.tasks.size() <= 0)
                return result;
            Iterator iterator = this.tasks.iterator();
            while (iterator.hasNext()) {
                DownloadTask task = (DownloadTask) iterator.next();
                if (category.equals(task.getGuideline().getCategory()))
                    result.add(task);
            }
        } else {
            return this.tasks;
        }
        return result;
    }

    @Override
    public void completeTask(DownloadTask downloadTask) {
        this.tasks.remove(downloadTask);
        // An empty file path means the download produced no file, so the record is deleted instead
        // of updated.
        if (!TextUtils.isEmpty(downloadTask.getFilePath()))
            this.dao.updateOfflineFile(downloadTask.getGuideline().getId(), downloadTask.getFileName(), downloadTask.getFilePath());
        else
            this.dao.deleteOfflineData(downloadTask.getGuideline().getId());
        this.callback.notifyListeners();
    }

    @Override
    public boolean addTask(DownloadTask downloadTask) {
        this.tasks.add(downloadTask);
        this.callback.notifyListeners();
        return true;
    }
}
