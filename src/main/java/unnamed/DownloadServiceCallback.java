/*
 * Handles a finished DownloadService download. It marks the task complete in the download manager,
 * broadcasts the guideline-download action, and checks whether the file now exists under
 * DownloadUrls.getDownloadUrl(). It passes that result to onTaskFinished. onFailure does nothing.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import cn.dorvebex.palmlib.service.DownloadService;

import java.io.File;

public class DownloadServiceCallback implements DownloadListener {
    final DownloadService service;

    public DownloadServiceCallback(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(DownloadTask task) {
        DownloadService.getDownloadManager(this.service).completeTask(task);
        Intent intent = new Intent("cn.dorvebex.palmcontrol.broadcast.GUIDELINE_DOWNLOAD");
        service.sendBroadcast(intent);
        String fileName = task.getFilePath();
        boolean fileExists = false;
        // An empty file path is reported as not existing, without any file check.
        if(!TextUtils.isEmpty(fileName)) {
            File file = new File(DownloadUrls.getDownloadUrl(), fileName);
            if(file.exists()) {
                fileExists = true;
            }
        }

        DownloadService.onTaskFinished(this.service, task, fileExists);
        // Stops the service once queryGuidelines, called with a null argument, returns an empty
        // list.
        if(DownloadService.getDownloadManager(this.service).queryGuidelines((Integer)null).size() == 0) {
            this.service.stopSelf();
        }

    }

    @Override
    public void onFailure() {
    }
}
