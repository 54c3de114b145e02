package unnamed;

import java.io.File;

import cn.dorvebex.palmlib.AppApplication;

/**
 * One dictionary pack in the pack list and, while DictDownloadTask runs, its progress: stage 0
 * downloads the zip, stage 1 unpacks it into DicPaths.DIC_DIR.
 */
public class DownloadItem2 {
    private final DicInfo dicInfo;
    private volatile int stage;
    private volatile long max;
    private volatile long progress;
    private volatile String message;
    private volatile String fileName;
    private volatile boolean running;

    public DownloadItem2(DicInfo dicInfo, int stage) {
        this.dicInfo = dicInfo;
        this.stage = stage;
    }

    public DicInfo getDicInfo() {
        return dicInfo;
    }

    public void onStart() {
        running = true;
        progress = 0;
        message = "等待下载：";
    }

    /**
     * The pack counts as installed once it was unpacked (stage 1) and DictDownloadTask deleted
     * the zip, which it does only after every entry is written.
     */
    public void onFinish() {
        running = false;
        if (stage == 1 && !new File(DicPaths.BASE_DIR + dicInfo.fileName).exists()) {
            dicInfo.dicState = 1;
            UserDataDatabaseProvider.getInstance(AppApplication.instance).updateDicManager(dicInfo, 0);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
        this.progress = 0;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
