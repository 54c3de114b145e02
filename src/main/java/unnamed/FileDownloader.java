package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Downloads one file into a folder. Sends the handler message 0 ("filelength") before and
 * message 1 ("currentlength") while writing, then tells the listener the server name and the
 * saved name of the file.
 */
public class FileDownloader {
    private String url;
    private String savePath;
    private Handler handler;

    public FileDownloader(String url, String savePath, Handler handler) {
        this.url = url;
        this.savePath = savePath;
        this.handler = handler;
    }

    public void download(DownloadListener2 listener) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        int fileLength = conn.getContentLength();
        sendLength(0, "filelength", fileLength);

        String path = new URL(url).getPath();
        String fileName = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
        int dot = fileName.lastIndexOf('.');
        String fileNewName = System.currentTimeMillis() + (dot >= 0 ? fileName.substring(dot) : "");

        File dir = new File(savePath);
        dir.mkdirs();
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(new File(dir, fileNewName));
        try {
            byte[] buffer = new byte[8192];
            int current = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                sendLength(1, "currentlength", current);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        listener.onDownloaded(1, fileName, fileNewName);
    }

    private void sendLength(int what, String key, int value) {
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = what;
        Bundle data = new Bundle();
        data.putInt(key, value);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
