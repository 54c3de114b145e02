/*
 * Downloads the reference database archive, resumes a partial download, then unpacks and installs
 * it. initView checks the installed flag and the size of any partial archive to set the buttons
 * and progress row. The inner DownloadTask measures the existing archive and asks the server for
 * the remaining bytes with a Range header. It writes those bytes at the end of the file, shows
 * progress through updateProgress, then unzips into the database directory. The shared preference
 * keys "downloadFileTotleSize" and "ref_data_db_falg" carry the state between launches of this
 * screen and the search screen.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import unnamed.StoragePaths;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.AppResources.drawable;
import unnamed.AppResources.id;
import unnamed.DbManagerCloseListener2;
import unnamed.DbManagerPauseListener;
import unnamed.DbManagerStartListener;
import unnamed.AppUtils;

public class RefMoreDBManagerActivity extends BaseRefActivity {
    public static final String TAG = RefMoreDBManagerActivity.class.getName();
    private Context context;
    private TextView stateText;
    private ProgressBar bar;
    private TextView textView;
    private LinearLayout llProgress;
    private Button downButton,conButton,backBtn;
    private DownloadTask downloadTask;
    private File dbFile;
    /**
     * Set to true when initView finds a partial archive or when the task is cancelled; code
     * outside the class reads and writes it through the static accessors.
     */
    private boolean isDownloading = false;
    
    /**
     * These static accessors give code outside the class, such as the listener objects made in
     * bindListener, access to private fields; the setters return the value they store.
     */
    public static DownloadTask getDownloadTask(RefMoreDBManagerActivity activity) {
        return activity.downloadTask;
    }

    public static DownloadTask setDownloadTask(RefMoreDBManagerActivity activity, DownloadTask task) {
        activity.downloadTask = task;
        return task;
    }

    public static boolean setDownloading(RefMoreDBManagerActivity activity, boolean downloading) {
        activity.isDownloading = downloading;
        return downloading;
    }

    public static Button getContinueButton(RefMoreDBManagerActivity activity) {
        return activity.conButton;
    }

    public static Button getDownloadButton(RefMoreDBManagerActivity activity) {
        return activity.downButton;
    }

    public static File getDbFile(RefMoreDBManagerActivity activity) {
        return activity.dbFile;
    }

    public static boolean isDownloading(RefMoreDBManagerActivity activity) {
        return activity.isDownloading;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.tool_ref_more_db_manager);
        context = this;
        // initView must run before bindListener, because the listeners are attached to the buttons
        // that initView looks up.
        initView();
        bindListener();
    }
    
    private void initView(){
        TextView titleName = (TextView) this.findViewById(id.tv_header_title);
        titleName.setText("数据库管理");
        backBtn = (Button) findViewById(id.btn_header_left);
        backBtn.setBackgroundResource(drawable.palm_app_header_btn_back_sel);
        backBtn.setVisibility(View.VISIBLE);
        
        stateText = (TextView) findViewById(id.tv_state);
        textView = (TextView) findViewById(id.tv_progress);// 用于显示下载的进度
        bar = (ProgressBar) findViewById(id.pb_progress);// 进度条
        llProgress = (LinearLayout) findViewById(id.ll_progress);
        conButton = (Button) findViewById(id.btn_continue);// 继续下载
        downButton = (Button) findViewById(id.btn_download_install);// 下载
        
        // This flag is set to true only by DownloadTask after a successful unzip; the key is
        // spelled as it stands and is shared with RefSearchIndexActivity.
        if(AppPrefs.appConfig.getBoolean("ref_data_db_falg", false)){
            stateText.setText("已安装");
        }else{
            stateText.setText("未安装");
        }
        
        // Sizes are shown in decimal megabytes (1 000 000 bytes) with two decimals, so 2 500 000
        // bytes prints as "2.50M".
        DecimalFormat decimalFormat=new DecimalFormat("##0.00");
        long recordedSize = 0;
        dbFile = new File(StoragePaths.drugrefZipPath);
        if(dbFile.exists()){
            recordedSize = dbFile.length(); 
        }
        // A missing or empty archive means there is nothing to resume, so only the fresh-download
        // button is offered; otherwise the progress row is rebuilt from the file length and the
        // stored total.
        if(recordedSize==0)
        {
            downButton.setEnabled(true);
            llProgress.setVisibility(View.INVISIBLE);
        }
        else  // 已下载了一部分
        {
            downButton.setEnabled(false);
            llProgress.setVisibility(View.VISIBLE);
            long totalSize = AppPrefs.appConfig.getLong("downloadFileTotleSize",0);
            String result=decimalFormat.format( recordedSize/1000000f)+"M"+" / "+decimalFormat.format( totalSize/1000000f )+"M";
            textView.setText(result);
            // Percent is the downloaded size over the total, truncated; for example, 3 000 000 of
            // 12 000 000 bytes gives 25.
            int barIntSize=(int) ((recordedSize/(float)totalSize)*100);
            bar.setProgress(barIntSize);
            // At 100 percent nothing remains to fetch, so the continue button is turned off.
            if(barIntSize==100){
                conButton.setEnabled(false);
            }
            isDownloading = true;
            conButton.setText("继续");
        }
    }
    
    @Override
    public void onBackPressed() {
        // The hardware back key goes through the header button's listener, so both ways out behave
        // the same.
        backBtn.performClick();
    }
    
    private void bindListener(){
        /*注册按钮的事件监听器*/
        backBtn.setOnClickListener(new DbManagerCloseListener2(this));
        downButton.setOnClickListener(new DbManagerStartListener(this));
        conButton.setOnClickListener(new DbManagerPauseListener(this));
    }
    
    private void updateProgress(long downloadedSize,long totalSize){// 用于更新进度和进度条
        // A size of zero leaves the text and bar as they were; the percent is computed the same
        // way as in initView.
        if(downloadedSize>0)
        {
            //DecimalFormat定义格式后调用format方法,return 格式化后的数据
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            String result= decimalFormat.format( downloadedSize/1000000f )+"M"+" / "+decimalFormat.format( totalSize/1000000f )+"M";
            textView.setText(result);
            int barIntSize=(int) ((downloadedSize/(float)totalSize)*100);
            bar.setProgress(barIntSize);
            if(barIntSize==100){
                conButton.setEnabled(false);
            }
            
        }
    }
    
    /**
     * 下载任务异步类
     */
    public class DownloadTask extends AsyncTask<Void,Integer,Object>{
        /**
         * Both counters are set on the UI thread in onPreExecute, advanced on the worker thread in
         * downloadFile, and read back on the UI thread in onProgressUpdate.
         */
        private long totalSize = 0l;// 文件总大小
        private long downloadedSize = 0l;// 己下载长度
        /**
         * The resume offset is measured from dbFile, but bytes are written to localFile, so the
         * caller must pass the same file for the two to line up.
         */
        File localFile ;   
        @Override
        protected Object doInBackground(Void... params) {
            return downloadFile(params);
        }

        public DownloadTask(File file) {
            super();
            localFile = file;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground: it loads the stored total and takes the
            // current archive length as the resume offset.
            totalSize = AppPrefs.appConfig.getLong("downloadFileTotleSize",0);
            downloadedSize = 0;
            if (dbFile.exists()) {
                downloadedSize = dbFile.length();
            }
            llProgress.setVisibility(View.VISIBLE);
            updateProgress(downloadedSize,totalSize);
        }
        
          /**
          * 下载文件
          */
        protected Object downloadFile(Void... params){
            int readed = 0;
            long downloadedLength = 0;
            byte[] buffer = new byte[1024];
            try {
                URL url;
                url = new URL("http://downloads.example/res/ext/drugref.zip");// 创建URL对象
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();// 创建HTTPURLConnection对象
                // The connect attempt is limited to 5 seconds.
                httpURLConnection.setConnectTimeout(5*1000);
                httpURLConnection.setRequestMethod("GET");
                // 设置最后下载最后长度
                if (totalSize > 0 && downloadedSize > 0) {
                    String prop = "bytes=" + downloadedSize + "-" + totalSize;
                    httpURLConnection.setRequestProperty("Range", prop);
                } else {
                    totalSize = httpURLConnection.getContentLength();
                }
                
                // The total is saved before any bytes are written, so a later initView or
                // onPreExecute can show progress and resume even if this run stops partway.
                AppPrefs.appConfig.edit().putLong("downloadFileTotleSize", totalSize).commit();
                // 本地流
                if (!localFile.exists()) {
                    localFile.createNewFile();
                }
                // 获得网络资源流
                RandomAccessFile outputer = new RandomAccessFile(localFile, "rwd");// 随机读写文件格式;
                outputer.seek(downloadedSize);// 跳到文件下载的终点，继续下载文件
                BufferedInputStream bis = new BufferedInputStream(httpURLConnection.getInputStream());// 获得的输入流
                downloadedLength = downloadedSize;
                // Reads 1024-byte chunks until the counted length reaches the total or the stream
                // ends.
                while (downloadedLength < totalSize && (readed = bis.read(buffer, 0, 1024)) != -1 ) {// 获取输入流
                    outputer.write(buffer, 0, readed);// 写入硬盘
                    downloadedLength += readed;
                    // downloadedLength counts raw bytes written, while downloadedSize is the value
                    // onProgressUpdate displays.
                    if(downloadedLength>totalSize)
                    {
                        downloadedSize += readed - (downloadedLength - totalSize)+1;
                    }
                    else
                    {
                        downloadedSize += readed;
                    }
                    // 向调用者汇报（进度条的信息）还是用publishProgress方法
                    publishProgress((int) downloadedLength);
                }
                bis.close();
                outputer.close();
                // Once the stream is finished, the archive is unpacked into the database
                // directory, the saved sizes are cleared, the installed flag is set, and the zip
                // is deleted, in that order.
                AppUtils.unzip(context,StoragePaths.drugrefZipPath,StoragePaths.dbDir,false);
                AppPrefs.appConfig.edit().remove("downloadFileTotleSize")
                    .remove("downloadFileSize")
                    .putBoolean("ref_data_db_falg", true).commit();
                localFile.delete();//删除zip
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Every path returns null, including after a caught exception.
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {// 更新下载进度
            updateProgress(downloadedSize, totalSize);
        }

        /**
         * Runs on the UI thread after doInBackground, unless the task was cancelled.
         */
        protected void onPostExecute(Object result) {// 下载完成的结果
            llProgress.setVisibility(View.INVISIBLE);
            stateText.setText("已安装");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isDownloading = true;
            conButton.setText("继续");
            if(totalSize>0)
            {
                AppPrefs.appConfig.edit().putLong("downloadFileTotleSize", totalSize).commit();
                AppPrefs.appConfig.edit().putLong("downloadFileSize", localFile.length()).commit();
            }
        }
    }
}
