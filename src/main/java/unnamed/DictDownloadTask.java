/*
 * Downloads a dictionary zip for one DownloadItem2, extracts it into the dictionary folder and
 * then deletes the zip. The item is notified on the UI thread before and after the work. In
 * between, its max, progress, stage and message are updated from the background thread, with stage
 * 0 for the download and stage 1 for extraction. Extraction runs only when the download returned
 * true, and every failure is logged and ends as a false result.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class DictDownloadTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = DictDownloadTask.class.getName();

    /**
     * Supplies the DicInfo (URL and file name) and also receives all progress updates.
     */
    private DownloadItem2 mDownloadItem;

    public DictDownloadTask(DownloadItem2 downloadItem) {
        super();
        mDownloadItem = downloadItem;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mDownloadItem.onStart();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Unexpected exceptions from either step are logged and leave the result false.
        Boolean result = false;
        try {
            if (downloadFile(mDownloadItem)) {
                result = unzipDictionary(mDownloadItem);
            }
        } catch (Exception e) {
            Log.e(TAG, "Download file faild reason-> " + e.getMessage());
        }
        return result;
    }


    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // onFinish is called whatever the result; the Boolean is not handed to the item.
        mDownloadItem.onFinish();
    }

    /**
     * 文件下载
     */
    public static Boolean downloadFile(DownloadItem2 downloadItem) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        boolean downloaded = false;

        DicInfo dic = downloadItem.getDicInfo();
        String url = dic.fileUrl;
        // Plain concatenation: no separator is added between BASE_DIR and the file name.
        String filePath = DicPaths.BASE_DIR + dic.fileName;
        try {
            URI uri = new URL(url).toURI();
            File file = new File(filePath);
            //创建请求
            final HttpGet httpRequest = new HttpGet(uri);
            final HttpResponse httpResponse = HttpRequester.createHttpClient(6000).execute(httpRequest);
            // Any status other than 200 leaves downloaded false and writes nothing to disk.
            if (HttpURLConnection.HTTP_OK == httpResponse.getStatusLine().getStatusCode()) {
                final HttpEntity entity = httpResponse.getEntity();
                InputStream is = entity.getContent();
                bis = new BufferedInputStream(is, 10240);
                // Missing parent folders are created before the file. An existing file is
                // overwritten because the stream below opens with append false.
                if (!file.exists()) {
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                }
                bos = new BufferedOutputStream(new FileOutputStream(file, false), 10240);

                int dataBuff = 0;
                byte[] buffer = new byte[10240];
                // 初始化数据
                downloadItem.setMax(entity.getContentLength());
                downloadItem.setFileName(dic.fileName);
                downloadItem.setStage(0);
                downloadItem.setMessage("下载词库：");
                while ((dataBuff = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, dataBuff);
                    // 更新进度
                    downloadItem.setProgress(downloadItem.getProgress() + dataBuff);
                }
                bos.flush();
                downloaded = true;
            }
        } catch (URISyntaxException e) {
            Log.d(TAG, e.getMessage(), e);
        } catch (ClientProtocolException e) {
            Log.d(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Log.d(TAG, e.getMessage(), e);
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }
        return downloaded;
    }

    /**
     * 解压词库文件并删除下载的zip文件
     *
     * @return 成功返回true，否则返回false
     */
    private boolean unzipDictionary(DownloadItem2 downloadItem) {
        // Any exception, including a rejected entry path, becomes false. The zip then stays on
        // disk because the delete is reached only after every entry has been written.
        boolean zipPublish = true;
        DicInfo dic = downloadItem.getDicInfo();
        try {
            int bufferSize = 100 * 1024;
            String filePath = DicPaths.BASE_DIR + dic.fileName;
            File zipFile = new File(filePath);
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry zipEntry = null;
            String szName = "";
            String temp = "0";

            while ((zipEntry = zis.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                }
                // As in the asset extraction, the entry's first path segment is dropped, so
                // 'dict/x/y.db' is written to DIC_DIR/x/y.db.
                String unzipFilePath = DicPaths.DIC_DIR + "/";
                String[] fileArray = String.valueOf(zipEntry).split("/");
                Integer index = 0;
                Integer length = fileArray.length;
                if (length != 1) {
                    for (index = 1; index < length - 1; index++) {
                        unzipFilePath += fileArray[index] + "/";
                    }
                }

                szName = fileArray[index];
                File outFile = new File(unzipFilePath + szName);
                // Stops entries that resolve outside DIC_DIR, e.g. via '..' segments.
                if (!isInsideDir(new File(DicPaths.DIC_DIR), outFile)) {
                    throw new IOException("Invalid zip entry: " + zipEntry.getName());
                }
                new File(unzipFilePath).mkdirs();
                FileOutputStream fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[bufferSize];
                int readSize = 0;
                int entryRead = 0;
                // 初始化数据
                downloadItem.setMax(zipEntry.getSize());
                downloadItem.setFileName(dic.fileName);
                downloadItem.setStage(1);
                downloadItem.setMessage("安装词库：");
                while ((readSize = zis.read(buffer, 0, bufferSize)) > -1) {
                    fos.write(buffer, 0, readSize);
                    entryRead += readSize;
                    // 更新进度
                    downloadItem.setProgress(entryRead);
                }
                int cur = Integer.parseInt(temp);
                cur += entryRead;
                temp = String.valueOf(cur);
                fos.close();
                zis.closeEntry();
            }
            zis.close();
            if (zipFile != null) {
                zipFile.delete();
            }
        } catch (Exception e) {
            zipPublish = false;
            Log.e(TAG, dic.dicName + "解压失败！", e);
        }
        return zipPublish;
    }

    /**
     * Canonical-path prefix check; the appended separator stops /a/dic2 from matching /a/dic.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
