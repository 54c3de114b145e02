/*
 * Entry screen that decides where the app goes after launch. onCreate reads the "from" and "type"
 * launch extras and starts DelayedNewsRouteRunnable on its own thread for "push_service" launches,
 * or DelayedRefreshRunnable otherwise. It then registers the WeChat share SDK and deletes a
 * leftover temp JSON file. routeToNextPage shows GuideActivity once per version code, the login
 * fragment for signed-out users, and for signed-in users either the surveys fragment or
 * HomeActivity, chosen by the showSurvey flag that LoadSurveyTask sets from a server reply. Static
 * accessors expose the handler, flags and task to classes that receive this activity.
 */
package cn.dorvebex.palmlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.dorvebex.palmlib.account.fragment.UserLoginFragment;
import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.fragment.SurveysFragment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.AppShareHelper;
import unnamed.DelayedNewsRouteRunnable;
import unnamed.DelayedRefreshRunnable;
import unnamed.LogoutTask;
import unnamed.MainMessageHandler;
import unnamed.AppPrefs;
import unnamed.ShareApi;

public class MainActivity extends FragmentActivity {
    private static final String TAG = MainActivity.class.getName();

    private ShareApi sdkHelper;

    private FrameLayout mainContainer;

    private Context appContext;

    private AccountApi accountApi;

    // 启动参数
    private Bundle intentExtras;
    private String pageType;
    private String fromSource;

    private LoadSurveyTask surveyTask;

    private boolean showSurvey = false;

    /**
     * Handler bound to this activity; getHandler hands it out so code holding the activity can
     * post to it, and onDestroy removes its pending messages 1 and 2.
     */
    private Handler handler = new MainMessageHandler(this);

    /**
     * These static accessors give code outside this class, which receives the activity instance,
     * read and write access to private state and a way to trigger routeToNextPage.
     */
    public static Handler getHandler(MainActivity activity) { return activity.handler; }
    public static Context getContext(MainActivity activity) { return activity.appContext; }
    public static LoadSurveyTask getSurveyTask(MainActivity activity) { return activity.surveyTask; }
    public static void setSurveyTask(MainActivity activity, LoadSurveyTask task) { activity.surveyTask = task; }
    public static void setShowSurvey(MainActivity activity, boolean show) { activity.showSurvey = show; }
    public static void callRouteToNextPage(MainActivity activity) { activity.routeToNextPage(); }
    public static String getPageType(MainActivity activity) { return activity.pageType; }
    public static Bundle getIntentExtras(MainActivity activity) { return activity.intentExtras; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records on AppApplication that this activity has been created, before any other setup
        // runs.
        AppApplication.appStarted = true;

        // 初始化布屏参数
        setContentView(AppResources.Layout.activity_main);

        try {
            // appContext is set before AccountApi is built. If construction throws, only a toast is
            // shown and accountApi stays unset.
            appContext = this;
            accountApi = new AccountApi(appContext);
        } catch (Exception e) {
            showToast(AppResources.StringRes.msg_load_user_db_error);
        }

        // 获取启动参数
        intentExtras = getIntent().getExtras();
        // Without extras, for example on a plain launcher start, fromSource and pageType stay
        // null, so the push branch below is not taken.
        if (intentExtras != null) {
            fromSource = intentExtras.getString("from");
            pageType = intentExtras.getString("type");
        }

        mainContainer = (FrameLayout) findViewById(AppResources.Id.activity_main_fl_main);

        // The constant-first equals avoids a NullPointerException when fromSource is null. Each
        // runnable receives this activity and runs on a separate thread, so onCreate does not wait
        // for it.
        if("push_service".equals(fromSource)){
            Thread thread = new Thread(new DelayedNewsRouteRunnable(this));
            thread.start();
        } else {
            Thread thread = new Thread(new DelayedRefreshRunnable(this));
            thread.start();
        }

        // 初始化sdk
        initSdk();


        // 判断是否支持sdcard
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // 获取到应用内部的 名为 files 目录的绝对路径
            String allFilePath = this.getApplicationContext().getFilesDir().getPath();
            // 获取 palmlib 目录的绝对路径
            String palmlibPath = allFilePath.substring(0, allFilePath.indexOf("files"));
            // 拼装temp的目录路径和temp文件的路径
            String tempPath = palmlibPath + "temp";
            // Example: a files dir of /data/data/pkg/files is cut at its first "files", giving
            // palmlibPath /data/data/pkg/, tempPath /data/data/pkg/temp and the file
            // /data/data/pkg/temp/tempfile.json.
            String tempFilePath = tempPath + File.separator + "tempfile.json";

            File palmlibFile = new File(palmlibPath);
            File tempFileDir = new File(tempPath);
            File tempFile = new File(tempFilePath);

            // 判断 palmlib 目录和temp目录及tempfile文件是否真实存在
            if (palmlibFile.exists() &&
                    tempFileDir.exists() &&
                    tempFile.exists()){
                //若真实存在则将 tempfile 文件清除
                tempFile.delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping messages 1 and 2 stops queued work from reaching this activity after it is
        // destroyed. cancel(true) also interrupts a running survey load, and clearing the field
        // means later null checks see no task.
        if(handler!=null){
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        if (surveyTask != null) {
            surveyTask.cancel(true);
            surveyTask = null;
        }
    }

    protected void showToast(int msgId) {
        Toast.makeText(MainActivity.this, msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Swaps the fragment in the given container with a slide animation: the new fragment enters
     * from the right and the old one leaves to the left, reversed on back-pop.
     * commitAllowingStateLoss lets the commit go ahead even after the activity state has been
     * saved, at the cost of that change possibly not being restored.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment,
                                   boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(AppResources.AnimRes.slide_in_right,
                AppResources.AnimRes.slide_out_left, AppResources.AnimRes.slide_in_left,
                AppResources.AnimRes.slide_out_right);
        transaction.replace(containerViewId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化微信sdk
     */
    private void initSdk() {
        // The WeChat app id is picked by comparing the running package name with two package-name
        // string resources. If neither matches, the empty id is passed on to AppShareHelper.create
        // and setAppId unchanged.
        String packageName = this.getApplicationContext().getPackageName();
        String wxAppid = "";

        // 心脏病学或神经病学
        if (packageName.equals(getResources().getString(AppResources.StringRes.package_name_palmheart))) {
            wxAppid = getResources().getString(AppResources.StringRes.tencent_mm_appid_heart);
        } else if (packageName.equals(getResources().getString(AppResources.StringRes.package_name_palmneuro))) {
            wxAppid = getResources().getString(AppResources.StringRes.tencent_mm_appid_neuro);
        }

        sdkHelper = AppShareHelper.create(this, wxAppid, false);
        // 将该app注册到微信
        sdkHelper.setAppId(wxAppid);
    }

    /**
     * The guide flag is stored per version: for version code 12 the key is "is_showed_guide_12",
     * so a new version shows GuideActivity on its first run, after writing the flag, and this
     * activity finishes. Later runs show the login fragment when signed out. When signed in, a
     * LogoutTask is started first, and the showSurvey value at that moment picks the surveys
     * fragment or HomeActivity.
     */
    private void routeToNextPage() {
        // 获取当前app版本号
        final int versionCode = AppApplication.getVersionCode(this);
        if (AppPrefs.appConfig.getBoolean(
                "is_showed_guide_" + versionCode, false)) {
            // 判断用户是否已登录
            if (AppApplication.isLoggedIn()) {
                new LogoutTask(appContext).execute();
                if(showSurvey){
                    SurveysFragment surveysFragment = new SurveysFragment();
                    replaceFragment(AppResources.Id.activity_main_fl_main, surveysFragment, false);
                    // The launch background is set behind the surveys fragment, as in the login
                    // branch.
                    mainContainer.setBackgroundResource(AppResources.DrawableRes.palm_main_bg);
                } else {
                    Intent intent = new Intent(appContext, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }

            } else {
                // 需要登录账号
                UserLoginFragment userLoginFragment = new UserLoginFragment();
                replaceFragment(AppResources.Id.activity_main_fl_main, userLoginFragment, false);
                // 显示启动时的背景图片
                mainContainer.setBackgroundResource(AppResources.DrawableRes.palm_main_bg);
            }
        } else {
            // 设置当前版本已经显示过guide
            SharedPreferences.Editor editor = AppPrefs.appConfig.edit();
            editor.putBoolean("is_showed_guide_"
                    + versionCode, true);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so the flag is already readable before GuideActivity starts.
            editor.apply();

            // guide
            Intent intent = new Intent(getApplication(), GuideActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Decides showSurvey. onPreExecute clears the stored survey keys and resets the flag,
     * doInBackground calls accountApi.getAppSource off the main thread, and onPostExecute sets the
     * flag from the JSON reply. routeToNextPage only reads the flag when it is called, so the task
     * has to finish before routing for its result to count.
     */
    public class LoadSurveyTask extends AsyncTask<Object, Void, String> {

        private Context context;
        /**
         * Holds any exception from doInBackground so that onPostExecute, on the main thread, can
         * log it and keep showSurvey false.
         */
        private Exception exception;

        public LoadSurveyTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // 重置问卷调查相关参数
            AppPrefs.appConfig.edit()
                    .remove("questionnaire_survey_create_dt_bak")
                    .remove("questionnaire_survey_id")
                    .commit();
            // showSurvey starts false on every run, so any failure path below leaves the survey
            // hidden.
            showSurvey = false;
            if (!AppApplication.isNetworkAvailable(context)) {
                showSurvey = false;
            }
            // 记录当前取值时间
            long surveyLastViewDt = AppPrefs.appConfig.getLong(
                    "questionnaire_survey_last_view_dt", 0);
            long now = System.currentTimeMillis();
            // 是否有一个小时的屏蔽时间
            if (now - surveyLastViewDt < 3600000L) {
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String rs = null;
            try {
                // Any exception, including one from an accountApi left unset in onCreate, is
                // stored instead of being thrown on the worker thread.
                rs = accountApi.getAppSource();
            } catch (Exception e) {
                exception = e;
            }
            return rs;
        }

        @Override
        protected void onPostExecute(String rs) {
            // showSurvey becomes true only for a reply with success true and selected not equal to
            // 1. optInt gives 0 when "selected" is missing, so {"success":true} shows the survey
            // while {"success":true,"selected":1} does not. A missing or false success, an empty
            // reply, a stored error or invalid JSON all leave it false.
            if (exception != null) {
                Log.e(TAG, String.valueOf(exception.getMessage()), exception);
                showSurvey = false;
            } else if (TextUtils.isEmpty(rs)) {
                showSurvey = false;
            } else {
                try {
                    JSONObject json_result = new JSONObject(rs);
                    if (json_result.has("success")
                            && json_result.getBoolean("success")) {
                        if(json_result.optInt("selected") == 1){
                            showSurvey = false;
                        } else {
                            showSurvey = true;
                        }
                    } else {
                        showSurvey = false;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    showSurvey = false;
                }
            }
        }
    }

}
