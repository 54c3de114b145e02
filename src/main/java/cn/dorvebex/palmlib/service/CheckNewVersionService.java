/*
 * Runs a one-shot version check. onStartCommand reads the manual flag and launch count from the
 * intent extras and, when a network is present, starts a VersionCheckTask. On a background thread
 * the task sends the app version, app id, device details and any stored bd_ values to the server.
 * It parses the JSON reply at most once a day unless the check is manual, then compares version
 * codes. Back on the main thread it shows an update dialog, a toast or, for manual checks, an
 * up-to-date notice, and then stops the service; static accessors let the click listeners reach
 * the task's context and version info.
 */
package cn.dorvebex.palmlib.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.dorvebex.palmlib.AppApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.CheckNewVersionClickListener;
import unnamed.HttpRequester;
import unnamed.VersionInfo;
import unnamed.VersionUpdateClickListener;

/**
 * 判断是否有新版本可以升级
 *
 */
public class CheckNewVersionService extends Service {

    /**
     * tag for Log class
     */
    private static final String logTag = CheckNewVersionService.class.getName();

    /**
     * 手动检查标识
     */
    private boolean manual = false;

    /**
     * context
     */
    private Context context;

    // 版本检查后台任务
    private VersionCheckTask checkTask;

    // app启动次数
    private int startCount = 1;

    /**
     * Binding yields no binder, so clients interact with this service through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //获取上下文
        context = this;
    }

    /**
     * Cancelling the running check means its onPostExecute is not called, so no dialog or toast is
     * shown for a destroyed service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //释放资源
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    /**
     * The fields persist on the service instance, so without extras the manual flag and count from
     * an earlier start command remain in effect.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        //configuration the startup mode
        Bundle data = intent.getExtras();
        if (data != null) {
            manual = data.getBoolean("is_manual", false);
            startCount = data.getInt("start_count_falg", 1);
        }
        //有网络时才检查版本
        if (AppApplication.getNetworkType(context) != 0) {
            startCheck();
        } else {
            Toast.makeText(context, "没有网络，请先连接网络！", Toast.LENGTH_SHORT).show();
        }
        // The system will not recreate the service after killing it, so an interrupted check is
        // not retried.
        return START_NOT_STICKY;
    }

    /**
     * execute version check task
     */
    private void startCheck() {
        //如果正有版本检查任务在执行，则停止
        if (checkTask != null) {
            checkTask.cancel(true);
        }
        //创建版本检查后台任务
        checkTask = new VersionCheckTask();
        //启动后台任务
        checkTask.execute();
    }

    /**
     * Returns null for an empty reply. It throws when the reply carries a non-empty err_msg, which
     * checkVersion logs and treats as no update; otherwise it builds VersionInfo from the whole
     * JSON object.
     */
    private VersionInfo parseVersionInfo(String respData) throws Exception {
        VersionInfo hinfo = null;
        if (!TextUtils.isEmpty(respData)) {
            JSONObject json = new JSONObject(respData);
            //检查服务器的响应结果信息，不为空则抛出异常信息
            if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                throw new Exception(json.getString("err_msg"));
            } else {
                hinfo = new VersionInfo(json);
            }
        }
        return hinfo;
    }

    /**
     * Performs a blocking GET and so must run off the main thread. The optional bd_ keys from
     * appConfig are added only when a value is stored. Errors are logged and rethrown to the
     * caller.
     */
    public String requestVersionInfo() throws Exception {
        String url = "http://service.app.example/mapi/getinfo.php";
        try {
            //向指定URL发起请求并获取返回结果
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("version", AppApplication.getVersionCode(context));
            params.put("appid", getResources().getString(AppResources.string.app_id));
            params.put("token", AppApplication.getDeviceId2(context));
            params.put("device_type", "android");
            params.put("device_version", Build.VERSION.RELEASE);
            params.put("channel_id", getResources().getString(AppResources.string.baidu_channel_id));
            // Holds 1 unless the start intent supplied start_count_falg.
            params.put("android_start", startCount);
            String bd_appid = AppPrefs.appConfig.getString("bd_appid", null);
            if (bd_appid != null) {
                params.put("bd_appid", bd_appid);
            }
            String bd_user_id = AppPrefs.appConfig.getString("bd_user_id", null);
            if (bd_user_id != null) {
                params.put("bd_user_id", bd_user_id);
            }
            String bd_channel_id = AppPrefs.appConfig.getString("bd_channel_id", null);
            if (bd_channel_id != null) {
                params.put("bd_channel_id", bd_channel_id);
            }
            return HttpRequester.getWithParams(url, params);
        } catch (Exception e) {
            Log.e(logTag, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /**
     * 定义检查版本后台异步任务
     *
     */
    public class VersionCheckTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * When nothing is parsed, latestVersionCode stays -1, so the comparison reports no update
         * for any non-negative installed version code.
         */
        private VersionInfo versionInfo = null;
        private int currentVersionCode = -1;
        private int latestVersionCode = -1;
        /**
         * Gives code that holds the task a reference to the owning service.
         */
        public final CheckNewVersionService service = CheckNewVersionService.this;

        /**
         * Reads the installed version code when the task is constructed, on the thread that
         * creates it.
         */
        private VersionCheckTask() {
            currentVersionCode = AppApplication.getVersionCode(getContext(CheckNewVersionService.this));
        }

        @Override
        protected Boolean doInBackground(String... args) {
            return checkVersion(args);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        /**
         * The request is always sent, but the reply is parsed only for manual checks or when more
         * than 24 hours (86,400,000 ms) have passed since the stored time. For example, a stored
         * time 10 hours ago leaves versionInfo null and the result false. The time is saved only
         * when parsing produced info. Any exception is logged and control falls through to the
         * version comparison.
         */
        protected Boolean checkVersion(String... args) {
            try {
                // 请求服务器最新版本
                String respData = requestVersionInfo();
                long last_time = AppPrefs.appConfig.getLong("last_view_version_info_time", 0);
                if (manual || System.currentTimeMillis() - last_time > 24 * 60 * 60 * 1000) {
                    // 解析服务器返回的版本信息
                    versionInfo = parseVersionInfo(respData);
                    if (versionInfo != null) {
                        SharedPreferences.Editor editor = AppPrefs.appConfig.edit();
                        editor.putLong("last_view_version_info_time", System.currentTimeMillis());
                        editor.commit();
                    }
                } else {
                    versionInfo = null;
                }
            } catch (Exception e) {
                Log.e(logTag, String.valueOf(e.getMessage()));
            }
            if (versionInfo != null) {
                latestVersionCode = versionInfo.getVersionCode();
            }
            //如果最新的版本大于当前版本则返回true，否则返回false
            return latestVersionCode > currentVersionCode;
        }

        /**
         * Runs on the main thread and always ends by stopping the service. An update value of 1
         * shows a two-button dialog whose listeners receive this task; 0 shows the message as a
         * toast; any other value shows nothing. Because the context is a Service, the dialog
         * window needs an overlay type: TYPE_APPLICATION_OVERLAY from API 26, TYPE_SYSTEM_ALERT
         * before it.
         */
        protected void showResult(Boolean result) {
            if (versionInfo != null && result) {
                // 版本信息不为null且当前版本有新版本则创建AlertDialog提示用户更新
                if (versionInfo.getUpdate() == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(CheckNewVersionService.this));
                    builder.setTitle(versionInfo.getTitle());
                    builder.setMessage(versionInfo.getMessage());
                    builder.setPositiveButton("马上更新", new CheckNewVersionClickListener(VersionCheckTask.this));
                    builder.setNegativeButton("以后再说", new VersionUpdateClickListener(VersionCheckTask.this));
                    Dialog dialog = builder.create();
                    dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                } else if (versionInfo.getUpdate() == 0) {
                    Toast.makeText(getContext(CheckNewVersionService.this), versionInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Automatic checks stay silent when there is no newer version or the daily window
                // has not yet passed.
                if (manual) {
                    Toast.makeText(getContext(CheckNewVersionService.this),
                            "当前已是最新版本", Toast.LENGTH_LONG).show();
                }
            }

            //停止服务
            stopSelf();
        }

    }

    /**
     * These static accessors let classes outside the service read the private context and the
     * task's parsed info.
     */
    public static Context getContext(CheckNewVersionService checkNewVersionService) {
        return checkNewVersionService.context;
    }

    public static VersionInfo getVersionInfo(VersionCheckTask versionCheckTask) {
        return versionCheckTask.versionInfo;
    }

}
