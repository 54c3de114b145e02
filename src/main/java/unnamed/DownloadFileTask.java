/*
 * Downloads one guideline file in the background into the download cache directory. doInBackground
 * runs downloadFile, and onPostExecute hands the outcome to handleResult, which reports back to
 * the DownloadTask. downloadFile adds the configured token to the record's URL and follows at most
 * one 301/302 redirect by hand. It streams the body while updating the task's total and downloaded
 * sizes, and sets the task's file name and path only once the body is written.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class DownloadFileTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = DownloadFileTask.class.getName();
    /**
     * The task being downloaded; its size counters are changed from the background thread while
     * the file streams in.
     */
    private DownloadTask t;

    public DownloadFileTask(DownloadTask t) {
        super();
        this.t = t;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        t.reportFailure();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean success = false;
        try {
            // Every exception, including the user-facing messages thrown by downloadFile, becomes
            // false here, so those messages go no further.
            success = downloadFile(t);
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        handleResult(success);
    }

    public void handleResult(Boolean success) {
        super.onPostExecute(success);
        // A failed download ends here too: the listener removes the task and, with no file path
        // set, reports the download as failed.
        t.reportSuccess();
    }

    /**
     * Returns false without any request when the record URL or the token is empty, and also when
     * the response has no content stream. It throws on a final status other than 200, on a missing
     * file name and on network errors.
     */
    public static Boolean downloadFile(DownloadTask task) throws Exception {
        Boolean result = false;
        LiteratureInfo record = task.getGuideline();
        String url = record.getKeywords();
        if (!TextUtils.isEmpty(url)) {
            String token = AppConfig.pwd;
            if (!TextUtils.isEmpty(token)) {
                // A "?" at an index above zero means the URL already has a query, so the token is
                // joined with "&"; for example "a/b?x=1" becomes "a/b?x=1&token=" plus the token,
                // and "a/b" becomes "a/b?token=" plus the token.
                if (url.indexOf("?") > 0) {
                    url += "&token=" + token;
                } else {
                    url += "?token=" + "" + token;
                }
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams params = httpClient.getParams();
                // Automatic redirects are turned off so that the 301/302 branch below can read the
                // Location header and take the file name from it.
                params.setParameter("http.protocol.handle-redirects", false);
                params.setParameter("http.connection.timeout", 5000); //连接5s超时
                HttpGet httpGet = null;
                String[] fileInfos = new String[2];
                try {
                    httpGet = new HttpGet(url);
                    HttpResponse response = httpClient.execute(httpGet);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only one redirect is followed; if the second response is a redirect again,
                    // the status check below fails the download.
                    if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                        // 在header里获取新地址，重新发请求
                        Header head = response.getFirstHeader("Location");
                        // the redirect's body is released before the same client asks again
                        org.apache.http.util.EntityUtils.consume(response.getEntity());
                        String location = head.getValue();
                        httpGet = new HttpGet(location);
                        httpGet.addHeader("User-Agent", "Example-Guideline-Android");
                        response = httpClient.execute(httpGet);
                        statusCode = response.getStatusLine().getStatusCode();
                        int idx = location.lastIndexOf("/");
                        // The last path segment of the redirect target, URL-decoded as UTF-8,
                        // becomes the file name; for example "dir/My%20Guide.pdf" gives "My
                        // Guide.pdf". Without a redirect, the record's PDF URL is used whole.
                        fileInfos[0] = URLDecoder.decode(location.substring(idx + 1), "utf-8");
                    } else if (statusCode == HttpStatus.SC_OK) {
                        fileInfos[0] = record.getPdfUrl();
                    }
                    if (statusCode != HttpStatus.SC_OK) {
                        Log.e(TAG, "httpGetDownload Method failed: " + response.getStatusLine());
                        throw new Exception("文件下载失败，请稍后再试");
                    }
                    if (TextUtils.isEmpty(fileInfos[0])) {
                        throw new Exception("网络文件不存在");
                    }
                    InputStream in = null;
                    FileOutputStream out = null;
                    // Keeps everything from the last "." on, dot included. A name with no dot
                    // makes substring throw, which ends the download as false.
                    String actualFileName = fileInfos[0].substring(fileInfos[0].lastIndexOf("."));
                    // The stored file is named by the current milliseconds plus that extension;
                    // for example a time of 1234 and ".pdf" give "1234.pdf".
                    fileInfos[1] = System.currentTimeMillis() + actualFileName;
                    try {
                        // The total size comes from the first Content-Length header, matched
                        // without regard to case. When no such header is present, the total is
                        // left as it was.
                        for (Header v : response.getAllHeaders()
                                ) {
                            if (v.getName().equalsIgnoreCase("Content-Length")) {
                                task.setTotalSize(Integer.parseInt(v.getValue()));
                                break;
                            }
                        }
                        in = response.getEntity().getContent();
                        if (in != null) {
                            FileUtils.getCacheSubDir("download");
                            File skFile = FileUtils.createFile("download", fileInfos[1]);
                            out = new FileOutputStream(skFile);
                            byte[] tmp = new byte[4 * 1024];
                            int read = -1;
                            // Copies the body in 4 KB chunks and adds each chunk's byte count to
                            // the downloaded size, so progress can be read while the copy runs.
                            // The loop stops when read returns 0 or -1.
                            while ((read = in.read(tmp)) > 0) {
                                out.write(tmp, 0, read);
                                task.setDownloadedSize(task.getDownloadedSize() + read);
                            }
                            out.flush();
                            // Because these are set last, an exception partway through leaves the
                            // task without a file path.
                            task.setFileName(fileInfos[0]);
                            task.setFilePath(fileInfos[1]);
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        throw e;
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    }
                    result = true;
                } catch (UnknownHostException e) {
                    // 服务器地址错误
                    Log.e(TAG, "httpGetDownload Method failed: " + e.getMessage());
                    throw new Exception("您的网络有些问题，请检查网络后重新试试");
                } catch (SocketException e) {
                    // 网络无连接
                    throw new Exception("您的网络有些问题，请检查网络后重新试试");
                } catch (SocketTimeoutException e) {
                    // socket连接超时
                    throw new Exception("您的网络有些问题，请检查网络后重新试试");
                } catch (Exception e) {
                    // Other exceptions, including the status and missing-name messages thrown
                    // above, are rethrown unchanged.
                    throw e;
                } finally {
                    // Runs on every path, so the request is aborted and the connection manager
                    // shut down whether the download succeeded or failed.
                    if (httpGet != null)
                        httpGet.abort();
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        return result;
    }
}
