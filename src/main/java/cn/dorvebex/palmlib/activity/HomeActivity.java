/*
 * Shows the home menu to a logged-in user and sends anyone else to the login screen. On creation
 * it starts background tasks: a version check, a score and level load, two checks for new content
 * (medical horizon and meeting schedule) and a VIP check. Each task reports back on the UI thread
 * and updates icons, text or the score bar. When the user returns from the horizon screen,
 * onActivityResult clears its badge and stores the view time in seconds, which the next horizon
 * check sends to the server. onDestroy dismisses the dialogs and cancels every task.
 */
package cn.dorvebex.palmlib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseFragmentActivity;
import cn.dorvebex.palmlib.account.activity.UserLoginActivity;

import org.json.JSONObject;

import unnamed.AccountClickListener;
import unnamed.AddCreditTask;
import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.AppResources;
import unnamed.BitmapUtils;
import unnamed.DialogUtils;
import unnamed.ExitCleanupListener;
import unnamed.DialogDismissListener;
import unnamed.GuidelineApi;
import unnamed.HomeMenuClickListener2;
import unnamed.IntegralRefresher;
import unnamed.MrHomeTask;
import unnamed.AppPrefs;
import unnamed.VersionCheckTask;

/**
 * 应用主页 Activity
 */
public class HomeActivity extends BaseFragmentActivity {

    /**
     * Log tag shared by the three inner tasks when a background call throws.
     */
    private static final String TAG = HomeActivity.class.getName();

    /**
     * Built on the first back press, reused on later presses, and dismissed and nulled in
     * onDestroy.
     */
    private Dialog exitDialog;
    private Dialog tipDialog;

    /**
     * Set only on the logged-in path of onCreate, so it stays null when the activity redirects to
     * login.
     */
    private Context context;

    /**
     * Used off the main thread by VipStatusTask and IntegralTask.
     */
    private AccountApi apiClient;

    private HorizonCountTask horizonCountTask;    //医学前沿
    private HorizonCountTask meetingCountTask;    //会议日程
    private IntegralTask integralTask;  //积分数据任务
    private VipStatusTask vipStatusTask; //用户vip状态任务
    private MrHomeTask backgroundTask;
    private VersionCheckTask versionCheckTask;

    private ImageView horizonIcon;
    private ImageView toolIcon;
    private ImageView meetingIcon;
    private ImageView accountIcon;
    private ImageView broadcastIcon;
    private ImageView mrIcon;
    private ImageView mrHolderIcon;
    private ImageView arInteractIcon;
    private ImageView eLearnHolderIcon;
    private ImageView caseIcon;
    private ImageView guidelineIcon;
    private ImageView literatureIcon;
    private ImageView pubmedIcon;
    private ImageView userImage;

    private TextView integralText; //显示积分的TextView
    private TextView levelText; //显示会员等级的TextView
    private SeekBar scoreBar;  //积分seekbar

    /**
     * Tags that tell the two HorizonCountTask instances apart. They are separate from the request
     * codes 1 and 3 that onActivityResult checks.
     */
    private int viewHorizon = 1; //医学前沿查看cms
    private int viewMeeting = 2; //会议日程

    /**
     * Created while the activity is built on the main thread, so the handler posts to the main
     * looper.
     */
    private Handler handler = new Handler();  //消息传递对象

    //标识是否有新的医学前沿消息
    private boolean hasNewHorizon = false;

    //标识是否有新的会议日程消息
    private boolean hasNewMeeting = false;

    /**
     * Filled by the horizon task and reset to 0 when the user comes back from request code 1 while
     * a badge is shown.
     */
    private int cmsCount = 0;
    private int cmsNewsCount = 0;
    private int cmsResearchCount = 0;
    private int cmsClassicalCount = 0;
    private int guideCount = 0;
    private int literatureCount = 0;

    /**
     * 判断是否是VIP
     */
    private boolean isVip = false;

    /**
     * A single listener serves every menu icon and gets this activity so it can read state through
     * the static accessors.
     */
    private View.OnClickListener clickListener = new HomeMenuClickListener2(this);

    /**
     * Static accessors let code outside this class, and the inner tasks, read private fields of a
     * given HomeActivity.
     */
    public static TextView getIntegralText(HomeActivity homeActivity) { return homeActivity.integralText; }
    public static SeekBar getScoreBar(HomeActivity homeActivity) { return homeActivity.scoreBar; }
    public static TextView getLevelText(HomeActivity homeActivity) { return homeActivity.levelText; }
    public static Handler getHandler(HomeActivity homeActivity) { return homeActivity.handler; }
    public static Context getActivityContext(HomeActivity homeActivity) { return homeActivity.context; }
    public static int getCmsCount(HomeActivity homeActivity) { return homeActivity.cmsCount; }
    public static int getCmsNewsCount(HomeActivity homeActivity) { return homeActivity.cmsNewsCount; }
    public static int getCmsResearchCount(HomeActivity homeActivity) { return homeActivity.cmsResearchCount; }
    public static int getCmsClassicalCount(HomeActivity homeActivity) { return homeActivity.cmsClassicalCount; }
    public static int getGuideCount(HomeActivity homeActivity) { return homeActivity.guideCount; }
    public static int getLiteratureCount(HomeActivity homeActivity) { return homeActivity.literatureCount; }
    public static Dialog getExitDialog(HomeActivity homeActivity) { return homeActivity.exitDialog; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_home);

        // The login gate runs before any view lookup or task, so a logged-out user never triggers
        // network calls from this screen.
        if (!AppApplication.isLoggedIn()) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // This must be set before initViews, because the AddCreditTask started there receives
            // this.context.
            context = HomeActivity.this;
            apiClient = new AccountApi(context);

            //判断用户是否VIP
            if (AppPrefs.userConfig.getInt("user.isVIP", 0) == 1) {
                // Only a stored value of exactly 1 counts as VIP. A missing key reads as 0 and
                // leaves isVip false.
                isVip = true;
            }

            initViews();
            bindListeners();

            //获取数据
            if (versionCheckTask != null) {
                versionCheckTask.cancel(true);
            }

            versionCheckTask = new VersionCheckTask(this.context, false, 1);
            versionCheckTask.execute(new String[0]);

            // 积分、等级
            integralTask = new IntegralTask();
            // The activity must be assigned before execute, because doInBackground reads
            // activity.apiClient and would fail on null.
            integralTask.activity = this;
            integralTask.execute();

            // 医学前沿、会议日程是否有更新
            horizonCountTask = new HorizonCountTask();
            horizonCountTask.activity = this;
            // Two instances of the same task class run independently. Only viewType decides which
            // timestamp they read and which fields they fill.
            horizonCountTask.viewType = viewHorizon;
            horizonCountTask.execute();
            meetingCountTask = new HorizonCountTask();
            meetingCountTask.activity = this;
            meetingCountTask.viewType = viewMeeting;
            meetingCountTask.execute();

            // 是否显示代表拜访
            vipStatusTask = new VipStatusTask();
            vipStatusTask.activity = this;
            vipStatusTask.execute();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断用户是否登陆
        if (!AppApplication.isLoggedIn()) {
            // Repeating the check here means a user who logged out elsewhere is sent to login on
            // return, not just at creation.
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //刷新积分数据
        IntegralRefresher integralRefresher = new IntegralRefresher(this);
        // onRestart runs only after the activity was stopped, so the first score load comes from
        // IntegralTask and this path refreshes it afterwards.
        integralRefresher.run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the horizon screen, and request code 3 is the meeting screen.
        switch (requestCode) {
            case 1://医学前沿
                //表示cms数据已经被查看，去掉小红点
                if (hasNewHorizon) {
                    // The plain drawable replaces the watermarked bitmap set by HorizonCountTask.
                    horizonIcon.setImageResource(AppResources.DrawableIds.home_horizon);

                    hasNewHorizon = false;

                    // After a reset, the static count getters report 0 until the next horizon
                    // check.
                    cmsCount = 0;
                    cmsNewsCount = 0;
                    cmsResearchCount = 0;
                    cmsClassicalCount = 0;
                    guideCount = 0;
                    literatureCount = 0;
                }

                //保存查看医学前沿的时间
                SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
                // Stores seconds, not milliseconds, cast to int. For example, 1,700,000,000,000 ms
                // becomes 1,700,000,000, which fits in an int. It is written on every return with
                // code 1, even when no badge was shown.
                editor.putInt("user_last_time_view_horizon", (int) (System.currentTimeMillis() / 1000));
                editor.commit();
                break;
            case 3://会议日程
                if (hasNewMeeting) { //更新小红点
                    // Swapping back the plain drawable removes the red-dot watermark.
                    meetingIcon.setImageResource(AppResources.DrawableIds.home_meeting);
                    hasNewMeeting = false;
                }
            case 5:
                if (resultCode == RESULT_OK) {
                    isVip = true;
                }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background work, and AsyncTask then calls onCancelled in
        // place of onPostExecute, so no task touches views after destruction.
        super.onDestroy();

        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }

        if (meetingCountTask != null) {
            meetingCountTask.cancel(true);
            meetingCountTask = null;
        }

        if (horizonCountTask != null) {
            horizonCountTask.cancel(true);
            horizonCountTask = null;
        }

        if (integralTask != null) {
            integralTask.cancel(true);
            integralTask = null;
        }

        if (vipStatusTask != null) {
            vipStatusTask.cancel(true);
            vipStatusTask = null;
        }

        if (backgroundTask != null) {
            backgroundTask.cancel(true);
            backgroundTask = null;
        }

        if (versionCheckTask != null) {
            versionCheckTask.cancel(true);
            versionCheckTask = null;
        }

        System.gc();
    }

    /**
     * 初始化视图
     */
    private void initViews () {
        horizonIcon = (ImageView) findViewById(AppResources.ViewIds.iv_horizon);
        toolIcon = (ImageView) findViewById(AppResources.ViewIds.iv_home_v_tool);
        meetingIcon = (ImageView) findViewById(AppResources.ViewIds.iv_meeting);
        accountIcon = (ImageView) findViewById(AppResources.ViewIds.iv_home_v_account);
        broadcastIcon = (ImageView) findViewById(AppResources.ViewIds.iv_broadcast);
        mrIcon = (ImageView) findViewById(AppResources.ViewIds.iv_mr);
        mrHolderIcon = (ImageView) findViewById(AppResources.ViewIds.iv_mr_holder);
        arInteractIcon = (ImageView) findViewById(AppResources.ViewIds.iv_ar_interact);
        eLearnHolderIcon = (ImageView) findViewById(AppResources.ViewIds.iv_e_learn_holder);
        caseIcon = (ImageView) findViewById(AppResources.ViewIds.iv_case);
        guidelineIcon = (ImageView) findViewById(AppResources.ViewIds.iv_guideline);
        literatureIcon = (ImageView) findViewById(AppResources.ViewIds.iv_literature);
        pubmedIcon = (ImageView) findViewById(AppResources.ViewIds.iv_pudmed);

        integralText = (TextView) findViewById(AppResources.ViewIds.tv_integral_score);
        levelText = (TextView) findViewById(AppResources.ViewIds.tv_level_img);
        scoreBar = (SeekBar) findViewById(AppResources.ViewIds.seekbar_score);
        // With a maximum of 2000, a credit of 1500 fills three quarters of the bar, and any credit
        // of 2000 or more fills it completely.
        scoreBar.setMax(2000);

        //显示用户按钮
        userImage  = (ImageView) findViewById(AppResources.ViewIds.user_main_img);
        // The header's user button is hidden by default in the layout, so it is shown here.
        userImage.setVisibility(View.VISIBLE);
        //显示应用名称
        setTextViewText(AppResources.ViewIds.tv_header_title, AppResources.string.app_name);
        // context is already non-null here, because onCreate assigns it before calling initViews.
        AddCreditTask addCreditTask = new AddCreditTask(this.context, 1, 0, 0L);
        addCreditTask.execute();

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // The account button gets its own listener, while every menu icon shares clickListener.
        userImage.setOnClickListener(new AccountClickListener(this));
        horizonIcon.setOnClickListener(clickListener);
        toolIcon.setOnClickListener(clickListener);
        meetingIcon.setOnClickListener(clickListener);
        accountIcon.setOnClickListener(clickListener);
        broadcastIcon.setOnClickListener(clickListener);
        mrIcon.setOnClickListener(clickListener);
        arInteractIcon.setOnClickListener(clickListener);
        eLearnHolderIcon.setOnClickListener(clickListener);
        caseIcon.setOnClickListener(clickListener);
        guidelineIcon.setOnClickListener(clickListener);
        literatureIcon.setOnClickListener(clickListener);
        pubmedIcon.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 监听back键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a back press is handled, and auto-repeats are ignored.
        // Returning true consumes the event, so the activity closes only through the exit dialog's
        // listeners.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && event.getRepeatCount() == 0) {
            //返回键退出
            if (exitDialog == null) {
                // The exit dialog is built once and reused on later presses. Its title, "退出",
                // means "Exit".
                exitDialog = DialogUtils.createMessageDialog(this.context, "退出", context.getResources().getString(AppResources.string.confirm_exit), null, null, new ExitCleanupListener(this), new DialogDismissListener(this));
            }
            exitDialog.show();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 检查 vip 状态
     */

    class VipStatusTask extends AsyncTask<Object, Void, String> { //检查是否是vip用户的异步任务

        /**
         * Written on the background thread and read in onPostExecute. A non-null value means the
         * response is ignored and only logged.
         */
        private Exception error;
        HomeActivity activity;

        @Override
        protected String doInBackground(Object... params) {
            String res = null;
            try {
                // The raw JSON string is parsed later on the UI thread. A null or empty result
                // leaves the icons unchanged.
                res = activity.apiClient.checkEmessage(); //检查是否Vip用户
            } catch (Exception e) {
                error = e;
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (error != null) {
                Log.e(TAG, String.valueOf(error.getMessage()));
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "success" key reads as false, so the MR entry is hidden in that
                    // case too.
                    if (!jsonObject.optBoolean("success")) {
                        activity.mrIcon.setVisibility(View.GONE);
                        // INVISIBLE keeps the placeholder's layout space, while GONE on mrIcon
                        // removes that icon from the layout.
                        activity.mrHolderIcon.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    activity.showToast(e.getMessage());
                }
            }
        }
    }

    /**
     * 检查医学前沿是否有新消息
     */
    class HorizonCountTask extends AsyncTask<Object, Void, String> {

        private Exception error;
        HomeActivity activity;
        private int viewType;

        @Override
        protected String doInBackground(Object... params) {
            String res = null;
            try {
                //最后一次查看时间
                int lastViewTime = 0;
                if (this.viewType == activity.viewHorizon) { //查看cms任务
                    // A screen never viewed reads as 0, so the server is asked for everything
                    // since time 0.
                    lastViewTime = AppPrefs.userConfig.getInt("user_last_time_view_horizon", 0);
                } else if (this.viewType == activity.viewMeeting) { //查看会议日程
                    lastViewTime = AppPrefs.userConfig.getInt("user_last_time_view_meeting_company", 0);
                }
                //查看cms是否有新更新
                res = GuidelineApi.getNewInfo(null, AppConfig.proBranch, lastViewTime);
            } catch (Exception e) {
                error = e;
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            //判断任务类型，判断是否有新消息并修改提醒icon
            if (error != null) {
                Log.e(TAG, String.valueOf(error.getMessage()));
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    // A missing or empty "data" object leaves the counts and icons as they were.
                    if (jsonData == null || jsonData.length() == 0) {

                        return;
                    }

                    if (this.viewType == activity.viewHorizon) { //查看cms任务
                        //医学前沿总更新数量
                        activity.cmsCount = jsonData.optInt("cms_cnt", 0);
                        //临床（实践）更新数量
                        activity.cmsNewsCount = jsonData.optInt("cms_cnt_news", 0);
                        //科研（成果）更新数量
                        activity.cmsResearchCount = jsonData.optInt("cms_cnt_research", 0);
                        //经典（阅读）更新数量
                        activity.cmsClassicalCount = jsonData.optInt("cms_cnt_classical", 0);
                        //指南解读新更新数
                        activity.guideCount = jsonData.optInt("guide_cnt", 0);
                        //文献概要新更新数
                        activity.literatureCount = jsonData.optInt("lit_cnt", 0);

                        // Only the guide, literature, research and classical counts decide the
                        // badge. For example, cms_cnt_news=5 with the other four at 0 sets no
                        // badge.
                        if (getGuideCount(activity) > 0 || getLiteratureCount(activity) > 0 || getCmsResearchCount(activity) > 0 || getCmsClassicalCount(activity) > 0) {
                            activity.hasNewHorizon = true;

                            // The badge is drawn by overlaying the "new" flag onto the base icon
                            // bitmap. The stored counts are cleared later in onActivityResult.
                            Bitmap mDraw = BitmapFactory.decodeResource(getActivityContext(activity).getResources(), AppResources.DrawableIds.home_horizon);
                            // 添加水印
                            Bitmap mBitmap = BitmapUtils.addWatermark(mDraw, BitmapFactory.decodeResource(getActivityContext(activity).getResources(), AppResources.DrawableIds.schedule_home_flag_new));
                            activity.horizonIcon.setImageBitmap(mBitmap);
                        }
                    } else if (this.viewType == activity.viewMeeting) { //查看会议日程任务
                        //会议日程新更新时间，不为零说明更新过，为了与查看最后一次点击时间相匹配，也能修改小红点
                        int meetingTime = jsonData.optInt("meeting_maxt_time", 0);

                        // For example, a server time of 120 against a stored 100 shows the badge.
                        // A server time of 0 never does, because the stored value defaults to 0.
                        if (meetingTime > AppPrefs.userConfig.getInt("user_last_time_view_meeting_company", 0)) {
                            activity.hasNewMeeting = true;

                            Bitmap mDraw = BitmapFactory.decodeResource(getActivityContext(activity).getResources(), AppResources.DrawableIds.home_meeting);
                            Bitmap mBitmap = BitmapUtils.addWatermark(mDraw, BitmapFactory.decodeResource(getActivityContext(activity).getResources(), AppResources.DrawableIds.schedule_home_flag_new));
                            activity.meetingIcon.setImageBitmap(mBitmap);
                        }
                    }
                } catch (Exception e) {
                    activity.showToast(e.getMessage());
                }
            }
        }
    }


    /**
     * 加载用户积分
     */
    class IntegralTask extends AsyncTask<Object, Void, String> {

        private Exception error;
        HomeActivity activity;

        @Override
        protected String doInBackground(Object... params) {

            String res = null;
            try {
                res = activity.apiClient.getDayLevel();
            } catch (Exception e) {
                error = e;
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (error != null) {
                Log.e(TAG, String.valueOf(error.getMessage()));
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonInfo = jsonObject.optJSONObject("info");

                    if (jsonInfo == null || jsonInfo.length() == 0) {
                        return;
                    }

                    // A missing key reads as 0 for credit and day. The level is read twice, and
                    // both reads default to 0.
                    int integral = jsonInfo.optInt("credit", 0);
                    int level = jsonInfo.optInt("level");
                    int pro_day = jsonInfo.optInt("day", 0);
                    getIntegralText(activity).setText(activity.getResources().getString(AppResources.string.tv_integral_score, integral));
                    // SeekBar clamps the progress to its maximum of 2000.
                    getScoreBar(activity).setProgress(integral);
                    getLevelText(activity).setText(String.valueOf(jsonInfo.optInt("level")));

                    //保存到本地sp
                    SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
                    // These cached values are what onPreExecute shows on the next run, before the
                    // network reply arrives.
                    editor.putInt("user.integral", integral);
                    editor.putInt("user.level", level);
                    editor.putInt("user.probation.day", pro_day);
                    editor.commit();
                } catch (Exception e) {
                    activity.showToast(e.getMessage());
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the last cached score appears at
            // once. On first use it shows 0.
            final int integral = AppPrefs.userConfig.getInt("user.integral", 0);
            final int level = AppPrefs.userConfig.getInt("user.level", 0);
            getIntegralText(activity).setText(activity.getResources().getString(AppResources.string.tv_integral_score, integral));
            getScoreBar(activity).setProgress(integral);
            getLevelText(activity).setText(String.valueOf(level));
        }
    }
}
