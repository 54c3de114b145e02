/*
 * Checks a remote service for a newer app version off the UI thread, then offers the update in a
 * dialog and downloads the APK. checkVersion fetches and parses the version JSON and returns true
 * only when the server's code is higher than the installed one. showUpdateResult shows either the
 * update dialog, whose buttons go to CancelClickListener and ConfirmClickListener, or a toast. The
 * download runs in DownloadRunnable and reports to ProgressHandler through the shared handler,
 * downloadProgress, apkPath and cancelled fields.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.android.view.HorizontalProgressBarWithNumber;
import cn.dorvebex.palmlib.AppApplication;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * App 版本更新辅助类
 */
public class VersionCheckTask extends AsyncTask<String, Integer, Boolean> {

    @Override
    protected Boolean doInBackground (String...strings){
        return checkVersion(strings);

    }
    // 类似多线程的主线程
    @Override
    protected void onPostExecute (Boolean aBoolean){
        showUpdateResult(aBoolean);
    }

    /**
     * Holds one version reply. Missing keys become empty strings or 0 through optString and
     * optInt, and a null object leaves every field null or 0.
     */
    public class VersionInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        private String title; // 标题
        private String url; // 地址
        private int versionCode; // 版本号
        private String msg; // 描述
        private int force; // 是否强制更新
        private int update; // 是否需要更新

        public VersionInfo(JSONObject jsonObject) {

            if(jsonObject != null){
                this.url = jsonObject.optString("url");
                this.title = jsonObject.optString("title");
                String version_code = jsonObject.optString("version_code");
                // A value with non-digits, such as "1.2" or "-3", leaves versionCode at 0. A digit
                // string too large for int makes parseInt throw, which checkVersion catches into
                // checkError.
                if(TextUtils.isDigitsOnly(version_code))
                    this.versionCode = Integer.parseInt(version_code);
                this.msg = jsonObject.optString("msg");
                this.force = jsonObject.optInt("force");
                this.update = jsonObject.optInt("update");
            }
        }

        public int getVersionCode(){
            return versionCode;
        }

        public String getUrl(){
            return url;
        }

        public String getTitle(){
            return title;
        }

        public String getMsg(){
            return msg;
        }

        public int getUpdate(){
            return update;
        }
    }

    private boolean force;
    static final String TAG = VersionCheckTask.class.getName();
    Context context;
    Dialog dialog;
    VersionInfo versionInfo;
    private String checkError = null;
    /**
     * Starts at -1, so when no info is parsed the comparison in checkVersion fails for any
     * non-negative installed code.
     */
    private int latestVersionCode = -1;
    private int currentVersionCode = 0;
    /**
     * Sent unchanged as the android_start request parameter.
     */
    private int androidStart = 1;
    String apkPath;
    /**
     * Computed once per task; showUpdateResult appends getApkFileName() to it to form apkPath.
     */
    final String downloadDir = Environment.getExternalStorageDirectory().getPath()+"/Download/";
    Handler handler;
    private final int MSG_SHOW_PROGRESS = 1;
    private final int MSG_UPDATE_PROGRESS = 2;
    private final int MSG_DOWNLOAD_DONE = 3;
    Thread downloadThread = null;
    HorizontalProgressBarWithNumber progressBar;
    /**
     * Polled by DownloadRunnable after each written chunk to stop the copy.
     */
    Boolean cancelled = false;
    /**
     * Percentage written by the download thread and shown by ProgressHandler on message 2.
     */
    int downloadProgress=0;
    /**
     * Built with this task so ConfirmClickListener can run it on a new Thread.
     */
    Runnable downloadRunnable = new DownloadRunnable(this);
    public VersionCheckTask(Context context, boolean force, int android_start) {
        this.context = context;
        this.force = force;
        this.androidStart = android_start;
        // Read once at construction and compared with the server's code in checkVersion.
        currentVersionCode = AppApplication.getVersionCode(this.context);
    }

    protected Boolean checkVersion(String... params){

        boolean update= false;
        // When getNetworkType returns 0, nothing is requested and the result is false.
        if(AppUtils.getNetworkType(context)!=0){
            try{
                String jsonStr = requestVersionInfo();
                long lastViewTime = AppPrefs.appConfig.getLong("last_view_version_info_time", 0);
                // The request is always made, but unless force is set, a reply within 24 hours
                // (86,400,000 ms) of the last stored view is discarded. For example, a view 3
                // hours ago with force false leaves versionInfo null and returns false.
                if(!force && System.currentTimeMillis() - lastViewTime <= 24*3600*1000 ){
                    // 是否手动检查更新或上次查看更新时间是否超过1天
                    versionInfo = null;
                }
                else{
                    versionInfo = parseVersionInfo(jsonStr);
                    if(versionInfo!=null){
                        SharedPreferences.Editor editor = AppPrefs.appConfig.edit();
                        // Stored only after info was parsed, so an empty or failed reply does not
                        // start the 24-hour wait. It is stored even when no newer version exists.
                        editor.putLong("last_view_version_info_time",System.currentTimeMillis());
                        editor.commit();
                    }
                }
            }catch (Exception e){
                // This message becomes the toast text for a forced check; an empty message falls
                // back to a generic failure text.
                checkError = TextUtils.isEmpty(e.getMessage()) ? "检查更新失败" : e.getMessage();
                Log.e(TAG,String.valueOf(e.getMessage()));
            }
            if(versionInfo!=null)
            {
                latestVersionCode = versionInfo.getVersionCode();
            }
            // For example, server code 42 against installed 41 gives true, and 41 against 41 gives
            // false.
            if(latestVersionCode > currentVersionCode){
                update = true;
            }
        }
        return update;
    }

    protected void showUpdateResult(Boolean result) {
        // Needs both parsed info and a true result; otherwise only a forced check reports
        // anything.
        if(versionInfo!=null && result){
            // update 1 prepares apkPath and a ProgressHandler before showing the dialog, because
            // the download thread needs both. update 0 only toasts msg, and any other value does
            // nothing. An existing dialog is reused.
            if(versionInfo.getUpdate() == 1){
                apkPath = downloadDir +getApkFileName();
                handler = new ProgressHandler(this);
                if(dialog==null){
                    dialog = createUpdateDialog(context, versionInfo.getTitle(), versionInfo.getMsg(), "马上更新", "以后再说");
                }
                dialog.show();
            }
            else if(versionInfo.getUpdate() == 0){
                Toast.makeText(context,versionInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        else{
            // Automatic checks stay silent here. A forced check shows either checkError or a text
            // saying the app is already the latest version.
            if(force) Toast.makeText(context,checkError != null ? checkError : "当前已是最新版本", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 请求 APP 版本信息
     */
    public String requestVersionInfo(){
        String content = null;
        try {
            HashMap<String, Object> params = new HashMap<>();
            // Sends the installed version code, app id, device token, OS release, channel and
            // android_start; the three bd_ values are added only when appConfig holds them.
            params.put("version", AppApplication.getVersionCode(context));
            params.put("appid", context.getResources().getString(R.string.app_id));
            params.put("token", AppApplication.getDeviceId2(context));
            params.put("device_type", "android");
            params.put("device_version", Build.VERSION.RELEASE);
            params.put("channel_id", context.getResources().getString(R.string.baidu_channel_id));
            params.put("android_start", androidStart);
            SharedPreferences preferences = AppPrefs.appConfig;
            String bd_appid = preferences.getString("bd_appid", null);
            if (bd_appid != null) {
                params.put("bd_appid", bd_appid);
            }
            String bd_user_id = preferences.getString("bd_user_id", null);
            if (bd_user_id != null) {
                params.put("bd_user_id", bd_user_id);
            }
            String bd_channel_id = preferences.getString("bd_channel_id", null);
            if (bd_channel_id != null) {
                params.put("bd_channel_id", bd_channel_id);
            }
            content = HttpRequester.getWithParams("http://service.app.example/mapi/getinfo.php", params);
        }
        catch(Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            // Rethrown after logging, so checkVersion's catch records it in checkError.
            throw e;
        }
        return content;
    }

    /**
     * Returns null for an empty reply and throws with the server's text when err_msg is non-empty.
     * Otherwise it builds a VersionInfo, whose parse errors also propagate.
     */
    private VersionInfo parseVersionInfo(String content) throws Exception {
        VersionInfo versionInfo = null;
        try{
            if(!TextUtils.isEmpty(content)){
                JSONObject jsonObject = new JSONObject(content);
                String err_msg = jsonObject.optString("err_msg");
                if(!TextUtils.isEmpty(err_msg)){
                    throw new Exception(jsonObject.getString("err_msg"));
                }
                versionInfo = new VersionInfo(jsonObject);
            }
        }
        catch (Exception e){
            throw e;
        }
        return versionInfo;
    }

    /**
     * Builds a dialog that outside touches cannot close and, as a side effect, stores its progress
     * bar in progressBar for ProgressHandler. An empty title or message hides that view, and empty
     * button texts keep the layout's defaults.
     */
    private Dialog createUpdateDialog(Context context, String title, String msg, String confirmBtnText, String cancelBtnText) {
        final Dialog dialog = DialogUtils.createDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_new_version_update, null);

        TextView titleTextView = (TextView)contentView.findViewById(R.id.tv_title);
        TextView messageTextView = (TextView)contentView.findViewById(R.id.tv_message);
        Button confirmButton = (Button)contentView.findViewById(R.id.btn_confirm);
        Button cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
        progressBar = (HorizontalProgressBarWithNumber)contentView.findViewById(R.id.progress);
        if(TextUtils.isEmpty(title)){
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }
        if(TextUtils.isEmpty(msg)){
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setText(msg);
        }
        if(!TextUtils.isEmpty(confirmBtnText)){
            confirmButton.setText(confirmBtnText);
        }
        if(!TextUtils.isEmpty(cancelBtnText)){
            cancelButton.setText(cancelBtnText);
        }
        cancelButton.setOnClickListener(new CancelClickListener(this));

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * Chooses the name by substring of the package name, testing "heart" before "neuro", so a name
     * containing both gets palm_heart.apk. A name containing neither returns "".
     */
    private String getApkFileName(){
        String filename = "";
        String packageName = AppApplication.instance.getPackageName();
        if(packageName.contains("heart")){
            filename = "palm_heart.apk";
        }else if(packageName.contains("neuro")){
            filename = "palm_neuro.apk";
        }
        return filename;
    }

}
