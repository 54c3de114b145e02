/*
 * Downloads the file at the task's versionInfo URL into apkPath on a worker thread and reports to
 * the task's handler. It sends 1 before copying, 2 after every read and 3 when the stream ends.
 * Progress goes into the shared downloadProgress field, which ProgressHandler reads on message 2.
 * The loop tests task.cancelled after each written chunk, so a cancelled copy stops without
 * sending 3.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable {
    final VersionCheckTask task;
    DownloadRunnable(VersionCheckTask task){
        this.task = task;
    }
    @Override
    public void run() {
        try {
            URL url = new URL(this.task.versionInfo.getUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            int total = connection.getContentLength();
            Log.e(VersionCheckTask.TAG,"总字节数:"+total);
            // When the server reports no length, getContentLength returns -1, no message is sent
            // and nothing is written.
            if (total > 0) {
                this.task.handler.sendEmptyMessage(1);
                // download the file
                InputStream is = connection.getInputStream();
                // mkdir creates only the last directory of downloadDir, so its parent must already
                // exist.
                File file = new File(this.task.downloadDir);
                if(!file.exists()){
                    file.mkdir();
                }
                file = new File(this.task.apkPath);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] data = new byte[1024];
                int downloadSize=0;
                do {
                    int count = is.read(data);
                    downloadSize += count;
                    // Float division avoids integer truncation; for example, 512 of 2048 bytes
                    // gives 25.
                    this.task.downloadProgress = (int)((float)downloadSize/total*100);
                    Log.e(VersionCheckTask.TAG,"下载进度"+this.task.downloadProgress);
                    this.task.handler.sendEmptyMessage(2);
                    // read returns -1 at the end of the stream, which signals completion and
                    // leaves the loop before writing.
                    if (count <= 0) {
                        // 完成下载了。
                        this.task.handler.sendEmptyMessage(3);
                        break;
                    }
                    fos.write(data, 0, count);
                } while (!this.task.cancelled);
                is.close();
                fos.close();
                return;
            }
        } catch (MalformedURLException e) {
            // Failures are only printed; the handler gets no message, so the dialog is not closed
            // from here.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
