package cn.dorvebex.palmlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import cn.dorvebex.palmlib.AppApplication;

import unnamed.DownloadDao;
import unnamed.DownloadServiceCallback;
import unnamed.DownloadTask;
import unnamed.LiteratureInfo;

/**
 * Offline download of literature/guideline files. Started by DownloadManagerImpl.startDownload with
 * action "add_to_download" and the record in extra "guidelineOffline"; each record becomes a
 * DownloadTask in the app's download list, and the service stops when the list is empty.
 */
public class DownloadService extends Service {

    public static DownloadDao getDownloadManager(DownloadService service) {
        return ((AppApplication) service.getApplication()).getDownloadManager().getDao();
    }

    public static void onTaskFinished(DownloadService service, DownloadTask task, boolean fileExists) {
        String title = task.getGuideline() == null ? "" : task.getGuideline().getAuthor();
        Toast.makeText(service, fileExists ? "《" + title + "》下载完成" : "《" + title + "》下载失败",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "add_to_download".equals(intent.getAction())) {
            LiteratureInfo guideline = (LiteratureInfo) intent.getSerializableExtra("guidelineOffline");
            DownloadDao dao = getDownloadManager(this);
            if (guideline != null && dao != null) {
                DownloadTask task = new DownloadTask(guideline, 0);
                task.setListener(new DownloadServiceCallback(this));
                dao.addTask(task);
                task.start();
            }
        }
        return START_NOT_STICKY;
    }
}
