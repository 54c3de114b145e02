/*
 * Application subclass that builds the process-wide helpers in onCreate and offers static helpers
 * over the stored preferences. onCreate sets up AppPrefs and AppConfig, publishes the instance,
 * creates the bitmap cache, the download and request managers, and the image loader; the getters
 * hand these out. The static helpers read and write the user profile, device id, third-party
 * tokens, push timing and trial state in the AppPrefs stores. startTimer and stopTimer pair with
 * the base activities: pausing schedules a ResetFlagTask, the next resume cancels it and clears
 * syncPending after checking it.
 */
package cn.dorvebex.palmlib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.BitmapMemoryCache;
import unnamed.DownloadManager;
import unnamed.DownloadManagerImpl;
import unnamed.DownloadRecord;
import unnamed.FileUtils;
import unnamed.DicDownloadManager;
import unnamed.RequestManagerImpl;
import unnamed.ResetFlagTask;
import unnamed.UserInfo;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AppApplication extends Application {
    private static final String LOG_TAG = AppApplication.class.getSimpleName();
    private DicDownloadManager requestManager;
    private BitmapMemoryCache dataStore = null;
    private DownloadManager downloadManager;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Assigned in onCreate, so it stays null for code that runs before the Application is created.
     */
    public static AppApplication instance;

    /**
     * Read by the base activities in onResume: when true and a user token is stored they run a
     * LogoutTask; stopTimer sets it back to false.
     */
    public boolean syncPending;

    /**
     * Filled lazily by getCurrentUser from userConfig; saveUser and clearUser write only the
     * preferences and leave this object as it is.
     */
    private static UserInfo currentUser;

    /** Set once the launcher screen has run in this process (push taps then open their target). */
    public static boolean appStarted;

    /**
     * Milliseconds between an activity pausing and the ResetFlagTask running; a resume within this
     * window cancels the task.
     */
    private final long delayMillis = 2000;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up before the rest because the static helpers here read AppPrefs.userConfig,
        // appConfig and userThirdAccessConfig.
        AppPrefs.init(this);
        AppConfig.loadConfig(this);
        instance = this;
        dataStore = new BitmapMemoryCache();
        downloadManager = new DownloadManagerImpl(this);
        requestManager = new RequestManagerImpl(this);
        initImageLoader(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.e("gggg","onTerminate");
    }

    public BitmapMemoryCache getDataStore() {
        return dataStore;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public DicDownloadManager getRequestManager() {
        return requestManager;
    }

    public static boolean isNetworkAvailable(Context context) {
        // True for any non-zero type, so a connection that is still CONNECTING also counts as
        // available.
        return getNetworkType(context) != 0;
    }

    /**
     * get current network type
     *
     * @param context
     * @return none(0), wifi(1), mobile(2)
     */
    public static int getNetworkType(Context context) {
        int res = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is checked first, so a device with both mobile and wifi up reports 2; only when
        // mobile is neither connected nor connecting is wifi examined, e.g. mobile DISCONNECTED
        // and wifi CONNECTED gives 1.
        NetworkInfo netInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State state = netInfo != null ? netInfo.getState() : null;
        if (state == State.CONNECTED || state == State.CONNECTING) {
            res = 2;
        } else {
            netInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            state = netInfo.getState();
            if (state == State.CONNECTED || state == State.CONNECTING) {
                res = 1;
            }
        }
        return res;
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取设备ID，如果TelephonyManager得到的DeviceId是空 则使用mac地址 如果还是没有就使用当前时间戳
     *
     * @param context
     * @return
     */
    public static String getDeviceId2(Context context) {
        // A stored id is returned as is, so the hardware lookup and fallbacks run only once unless
        // clearUser wipes userConfig.
        String deviceId = AppPrefs.userConfig.getString("user.DeviceId", null);

        if (deviceId == null) {
            TelephonyManager tm = getTelephonyManager(context);
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // API 29+ keeps the IMEI from ordinary apps: fall through to the MAC / timestamp id.
                deviceId = null;
            }
            if (deviceId == null) {
                // Next fallback: the MAC read from sysfs; it stays null when that read yields
                // nothing.
                deviceId = getWlanMacAddress();
            }

            if (deviceId == null) {
                // if everything else fails, generate unique string with our
                // settings
                deviceId = String.valueOf(System.currentTimeMillis());
            }

            // The chosen id goes through AppUtils.leftPad with width 20 and "X" before storing, so
            // later calls return this padded form rather than the raw source.
            deviceId = AppUtils.leftPad(deviceId, 20, "X");

            SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
            editor.putString("user.DeviceId", deviceId);
            // commit writes synchronously, so a call made right after sees the stored id and does
            // not generate a second one.
            editor.commit();
        }

        return deviceId;
    }

    private static String getWlanMacAddress() {
        // Runs cat in a child process and keeps only the first line of its output, trimmed; if the
        // file is absent, stdout is empty, readLine returns null and null is returned.
        String REXEC = "cat /sys/class/net/wlan0/address ";
        String mac = null;
        Process pp;
        try {
            pp = Runtime.getRuntime().exec(REXEC);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            // An exec or read failure also leaves mac null, which sends getDeviceId2 on to its
            // timestamp fallback.
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 获取软件版本信息
     *
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException ex) {
            // On NameNotFoundException the error is logged and null is returned, which callers
            // such as getVersionCode must handle.
            Log.e(LOG_TAG, "getPackageInfo()时，发生异常:" + ex.getMessage());
        }
        return pi;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo2(context);
        // -1 marks that no package info could be read.
        return pi == null ? -1 : pi.versionCode;
    }

    public static UserInfo getCurrentUser() {
        // Built only on the first call, from five keys: id, name, mobile, email, and point taken
        // from "user.integral"; later preference writes are not reflected here.
        if (currentUser == null) {
            currentUser = new UserInfo();
            currentUser.userId = AppPrefs.userConfig.getInt("user.id", 0);
            currentUser.name = AppPrefs.userConfig.getString("user.name", null);
            currentUser.mobile = AppPrefs.userConfig.getString("user.mobile", null);
            currentUser.email = AppPrefs.userConfig.getString("user.email", null);
            currentUser.point = AppPrefs.userConfig.getInt("user.integral", 0);
        }
        return currentUser;
    }

    public static void saveUser(UserInfo user) {
        SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
        editor.putInt("user.id", user.userId);
        editor.putString("user.name", user.name);
        editor.putString("user.mobile", user.mobile);
        editor.putString("user.email", user.email);
        editor.putString("user.token", user.token);
        editor.putString("user.province_code", user.province);
        editor.putString("user.province_name=", user.provinceName);
        editor.putString("user.city_code",user.city);
        editor.putString("user.city_name", user.cityName);
        editor.putString("user.hospital_code", user.hospitalCode);
        editor.putString("user.hospital_name", user.hospitalName);
        editor.putString("user.department", user.department);
        editor.putString("user.title", user.titleName);
        editor.putInt("user.isVIP", user.vip);
        // commit blocks until the values are written, so an isLoggedIn call right after sees the
        // new user.id.
        editor.commit();
    }

    /**
     * Writes only the contact, location, department and title fields; id, name, token and VIP flag
     * keep their stored values, and apply persists asynchronously.
     */
    public static void saveUserPartial(UserInfo user, long integral) {
        SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
        editor.putString("user.email", user.email);
        editor.putString("user.mobile", user.mobile);
        editor.putString("user.province_code", user.province);
        editor.putString("user.province_name=", user.provinceName);
        editor.putString("user.city_code",user.city);
        editor.putString("user.city_name", user.cityName);
        editor.putString("user.hospital_code", user.hospitalCode);
        editor.putString("user.hospital_name", user.hospitalName);
        editor.putString("user.department", user.department);
        editor.putString("user.title", user.titleName);
        editor.apply();
    }

    /**
     * Clears every key in userConfig, including user.DeviceId, so the next getDeviceId2 builds a
     * new id and isLoggedIn turns false because user.id falls back to 0.
     */
    public static void clearUser() {
        SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean isAppStarted() {
        return appStarted;
    }

    /**
     * Push is (re)started when it was never bound or the last bind is more than a day old; the
     * receiver stores the bind time as bd_push_last_start_work_time.
     */
    public static boolean isPushEnabled(Context context) {
        // The window is 24*3600*1000 = 86,400,000 ms; with no stored time last is 0, so the first
        // check is always true.
        long last = AppPrefs.appConfig.getLong("bd_push_last_start_work_time", 0);
        return System.currentTimeMillis() - last > 24 * 3600 * 1000L;
    }

    public static boolean isLoggedIn() {
        return getLoggedInUserId() > 0;
    }

    /**
     * The default 0 makes a missing id read as logged out, since isLoggedIn needs a value above 0.
     */
    public static int getLoggedInUserId() {
        return AppPrefs.userConfig.getInt("user.id", 0);
    }

    public static void saveSinaToken(String token, long expiresIn) {
        SharedPreferences.Editor editor = AppPrefs.userThirdAccessConfig.edit();
        editor.putString("user_third_sina_access_token", token);
        editor.putLong("user_third_sina_expires_in", expiresIn);
        editor.commit();
    }

    /**
     * DownloadRecord is used as a holder: key carries the token and timestamp the stored
     * expiresIn; null comes back when no non-empty token is stored.
     */
    public static DownloadRecord getSinaToken() {
        DownloadRecord record = null;
        String token = AppPrefs.userThirdAccessConfig.getString(
                "user_third_sina_access_token", null);
        if (!TextUtils.isEmpty(token)) {
            record = new DownloadRecord();
            record.setKey(token);
            record.setTimestamp(AppPrefs.userThirdAccessConfig.getLong("user_third_sina_expires_in",
                    0));
        }
        return record;
    }

    public static void saveTencentToken(String token, long expiresIn, String openId) {
        SharedPreferences.Editor editor = AppPrefs.userThirdAccessConfig.edit();
        editor.putString("user_third_tensent_access_token", token);
        editor.putLong("user_third_tensent_expires_in", expiresIn);
        editor.putString("user_third_tensent_open_id", openId);
        editor.commit();
    }

    public static DownloadRecord getTencentToken() {
        DownloadRecord record = null;
        String token = AppPrefs.userThirdAccessConfig.getString(
                "user_third_tensent_access_token", null);
        if (!TextUtils.isEmpty(token)) {
            record = new DownloadRecord();
            record.setKey(token);
            record.setTimestamp(AppPrefs.userThirdAccessConfig.getLong(
                    "user_third_tensent_expires_in", 0));
            // For Tencent the holder's value also carries the open id.
            record.setValue(AppPrefs.userThirdAccessConfig.getString(
                    "user_third_tensent_open_id", null));
        }
        return record;
    }

    public static boolean isTrialExpired() {
        // Missing keys default to 0, so a user with neither a VIP flag of 1 nor a stored positive
        // trial count counts as expired, e.g. isVIP 0 and probation 0 gives true.
        int isVip = AppPrefs.userConfig.getInt("user.isVIP", 0);
        int trial = AppPrefs.userConfig.getInt("user.probation.day", 0);
        return isVip != 1 && trial <= 0;
    }

    public static void showTrialTip(Context context) {
        int isVip = AppPrefs.userConfig.getInt("user.isVIP", 0);
        if (isVip == 1) {
            return;
        }
        if (isTrialExpired()) {
            return;
        }
        // Reached only when the user is not VIP and the stored trial count is above 0; that count
        // fills the trial-period message.
        int trialDays = AppPrefs.userConfig.getInt("user.probation.day",
                AppConfig.pageSize);
        Toast.makeText(
                context,
                context.getString(AppResources.string.msg_tip_trial_period,
                        trialDays), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from the base activities' onPause; each call makes a fresh Timer and schedules a
     * single run after delayMillis.
     */
    public void startTimer() {
        timer = new Timer();
        timerTask = new ResetFlagTask(this);
        timer.schedule(timerTask, delayMillis);
    }

    /**
     * The null checks let this run on a resume that came before any startTimer; syncPending is
     * cleared even when nothing was scheduled.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        syncPending = false;
    }
    public static void initImageLoader(Context context) {

        // Image loader setup: 3 threads, a 2 MB LRU memory cache holding one size per image, a 50
        // MB disk cache under FileUtils.getCacheDir() with MD5 file names, and LIFO order so the
        // newest request is served first.
        File cacheDir = new File(FileUtils.getCacheDir());
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024));
        try {
            builder.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));
        } catch (IOException e) {
            Log.e(LOG_TAG, "disk cache: " + e.getMessage());
        }
        ImageLoaderConfiguration config = builder.diskCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // ImageLoader is a singleton, so this configuration applies to every later getInstance()
        // call in the process.
        ImageLoader.getInstance().init(config);
    }
}
