/*
 * Tracks one download. A DownloadFileTask worker runs it, reports sizes back through setTotalSize
 * and setDownloadedSize, and ends with reportSuccess or reportFailure. Progress is a whole
 * percentage, and each change is pushed to the application's download manager so observers can
 * refresh. start must run before cancel or reportSuccess, since both use the worker it creates.
 */
package unnamed;

import cn.dorvebex.palmlib.AppApplication;

public class DownloadTask {
    private String fileName;
    private String filePath;

    private int totalSize;
    private DownloadFileTask worker;
    private LiteratureInfo guideline;
    private int index;
    private int progress;
    private int downloadedSize;
    private DownloadListener listener;
    private DownloadManager downloadManager;

    public LiteratureInfo getGuideline() {
        return guideline;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public DownloadTask(LiteratureInfo guideline, int index) {
        this.guideline = guideline;
        this.progress = 0;
        this.index = index;
        // The manager comes from the application singleton, so it must exist before any task is
        // created.
        downloadManager = AppApplication.instance.getDownloadManager();
    }

    public void start() {
        worker = new DownloadFileTask(this);
        worker.execute();
    }

    public void cancel() {
        worker.cancel(true);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setTotalSize(int size) {
        this.totalSize = size;
    }

    public void setDownloadedSize(int size) {
        this.downloadedSize = size;
        int progressOld = this.progress;
        // Computed in long so that large sizes do not overflow; 5,000,000 of 20,000,000 bytes
        // gives 25. Without a known total, the old value stays.
        this.progress = this.totalSize > 0 ? (int) ((long) this.downloadedSize * 100 / this.totalSize) : progressOld;
        // Observers hear only of whole-percent changes, not of every chunk.
        if (this.progress != progressOld) {
            downloadManager.notifyListeners();
        }
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void reportFailure() {
        if (this.listener != null) {
            this.listener.onFailure();
        }
        this.progress = 0;
    }

    public void reportSuccess() {
        // A cancelled worker suppresses the success callback and leaves progress unchanged.
        if (!worker.isCancelled()) {
            if (this.listener != null) {
                this.listener.onSuccess(this);
            }
            this.progress = 100;
        }
    }
}
