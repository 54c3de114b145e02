/*
 * Shows one message in a detail screen: a statement check runs first, then the full content is
 * fetched, merged into an HTML template from the app assets, and loaded into a JavaScript-enabled
 * WebView. Control starts in onCreate, which starts LoadMessageTask; only its onPostExecute starts
 * ContentLoadTask, or shows a statement dialog whose listeners take over. Script in the loaded
 * page calls back into JsBridge to start the network tasks for likes, debate votes and visit
 * choices, open images, video and other messages, and report HTML5 video state; each task's
 * onPostExecute pushes results back through javascript: URLs. Fields such as message, contentId,
 * startTime, videoTime, shownFlag and resultFlag are shared between these callbacks, the dialogs
 * and onBackPressed, which sends the read-time report. The static accessors exist so listener and
 * runnable classes outside this class can read and write that private state.
 */
package cn.dorvebex.android.mr.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorvebex.android.activity.ViewImageActivity;
import cn.dorvebex.android.activity.ViewVideoActivity;
import cn.dorvebex.android.view.CircleImageView;
import cn.dorvebex.palmlib.account.activity.BaseAccountActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MrApi;
import unnamed.AppUtils;
import unnamed.MessageDetailNoopListener;
import unnamed.LotteryEntryListener;
import unnamed.DismissDialogListener2;
import unnamed.CancelDialogListener;
import unnamed.SubmitCommentListener;
import unnamed.PauseVideoClickListener;
import unnamed.PlayVideoClickListener;
import unnamed.MessageDetailWebViewClient;
import unnamed.ActionWebViewClient;
import unnamed.MessageDetailChromeClient;
import unnamed.MessageDetailCloseClickListener;
import unnamed.OpenAccountHomeClickListener;
import unnamed.ReloadClickListener3;
import unnamed.OpenQaListClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.ConfirmDeleteClickListener;
import unnamed.DeleteClickListener;
import unnamed.PlayVideoRunnable2;
import unnamed.EnterFullscreenRunnable;
import unnamed.ExitFullscreenRunnable;
import unnamed.JsConfirmListener2;
import unnamed.Doctor;
import unnamed.Message2;
import unnamed.VoteDetail;
import unnamed.DialogHelper;
import unnamed.MessageParser;
import unnamed.AppResources;
import unnamed.AppPrefs;

public class MessageDetailActivity extends BaseAccountActivity {

    /**
     * Tag for the Log.e calls in content loading and in the read-time report.
     */
    private static final String TAG = MessageDetailActivity.class.getName();

    /**
     * Set to the activity in onCreate and assigned again by the JsBridge constructor; tasks,
     * dialogs and intents all build on it.
     */
    private Context context;
    // 网络类型
    private int networkType;
    // 标题栏左按钮
    private Button backButton;
    // 标题栏右按钮
    private Button rightButton;
    // Handler对象
    private Handler handler = new Handler();
    // 唤醒锁
    private PowerManager.WakeLock wakeLock;
    // 标题栏
    private RelativeLayout headerLayout;
    // 加载条
    private View progressView;
    // 内容区域
    private WebView contentWebView;
    // 问卷区域
    private WebView surveyWebView;
    // 医生信息
    private LinearLayout mrInfoView;
    // 头像
    private CircleImageView avatarView;
    // 姓名
    private TextView nickView;
    // 公司
    private TextView companyView;
    // 工具栏
    private LinearLayout toolbar;
    // 提问布局
    private LinearLayout qaLayout;
    // 调查问卷按钮
    private TextView surveyText;
    // 提问按钮
    private TextView qaText;
    /**
     * Assigned only when the mobile dialog is first built; MobileSubmitTask enables and disables
     * it around a request.
     */
    private EditText mobileEdit;
    /**
     * Each dialog is built on first use and kept in its field; onDestroy dismisses every non-null
     * one and clears the reference.
     */
    private Dialog mobileDialog, statementDialog, videoPlayDialog, extraDialog, videoTipDialog;
    /**
     * Submit control of the mobile dialog; it is disabled and re-enabled in step with mobileEdit
     * by MobileSubmitTask.
     */
    private TextView confirmText;
    /**
     * Target for the server's reply message in the mobile dialog; if setting it fails,
     * MobileSubmitTask falls back to a toast.
     */
    private TextView resultText;
    // 网页客户端
    private CustomChromeClient webChromeClient;
    // 获取内容任务
    private ContentLoadTask contentLoadTask;
    // 读取时间统计任务
    private ReadTimeReportTask readTimeTask;
    // 播放统计任务
    private PlayReportTask playReportTask;
    // 加载声明任务
    private LoadMessageTask loadMessageTask;
    // 发送行为任务
    private SendActionTask sendActionTask;
    // 加载拜访选择任务
    private LoadVisitChooseTask loadVisitChooseTask;
    // 提交拜访选择任务
    private CommitVisitChooseTask commitVisitChooseTask;
    // 点赞任务
    private SupportTask supportTask;
    // 辩论投票任务
    private DebateVoteTask debateVoteTask;
    // 提交手机号任务
    private MobileSubmitTask mobileSubmitTask;
    // 消息
    private Message2 message;
    // 内容ID
    private long contentId;
    // 用户token
    private String userToken;
    // 视频播放时间
    private long videoTime = 0;
    // 开始读取时间
    private long startTime = 0;
    // 结果标志
    private int resultFlag = 0;
    // 对话框显示标志
    private int shownFlag = 0;
    // 视频播放标志
    private int videoPlayed = 0;
    // 自定义View标志
    private boolean inCustomView = false;
    // 视频播放状态
    private int videoState = 0;
    // Fullscreen State 0 没有 1 全屏
    private int fullscreenState = 0;
    // 基准宽度
    private int baseWidth = 320;
    // 水平内边距
    private int horizontalPadding = 16;
    // 头像宽度
    private int avatarWidth = 66;
    // 头像高度
    private int avatarHeight = 66;
    // 内容显示宽度
    private int contentWidth = baseWidth - horizontalPadding * 2;
    // 标题栏右按钮监听器
    View.OnClickListener backClickListener = new MessageDetailNoopListener(this);

    /**
     * Each static accessor below reads or writes exactly one private field or calls one private
     * method, so code holding only an activity reference can reach that state; every setter
     * returns the value it just assigned.
     */
    public static LinearLayout getToolbar(MessageDetailActivity activity) {
        return activity.toolbar;
    }

    public static RelativeLayout getHeaderLayout(MessageDetailActivity activity) {
        return activity.headerLayout;
    }

    public static int getNetworkType(MessageDetailActivity activity) {
        return activity.networkType;
    }

    public static ContentLoadTask getContentLoadTask(MessageDetailActivity activity) {
        return activity.contentLoadTask;
    }

    public static Dialog getStatementDialog(MessageDetailActivity activity) {
        return activity.statementDialog;
    }

    public static SendActionTask getSendActionTask(MessageDetailActivity activity) {
        return activity.sendActionTask;
    }
    /**
     * A nonzero value stops openVideo and setHtml5VideoState from posting the play-confirmation
     * dialog on networks other than Wi-Fi.
     */
    public static int setVideoPlayed(MessageDetailActivity activity,int videoFlag) {
        return activity.videoPlayed = videoFlag;
    }
    public static SendActionTask setSendActionTask(MessageDetailActivity activity,SendActionTask task) {
        return activity.sendActionTask = task;
    }
    public static ContentLoadTask setContentLoadTask(MessageDetailActivity activity,ContentLoadTask task) {
        return activity.contentLoadTask = task;
    }

    public static MobileSubmitTask setMobileSubmitTask(MessageDetailActivity activity,MobileSubmitTask task) {
        return activity.mobileSubmitTask = task;
    }
    public static LoadVisitChooseTask setLoadVisitChooseTask(MessageDetailActivity activity,LoadVisitChooseTask task) {
        return activity.loadVisitChooseTask = task;
    }
    public static ReadTimeReportTask setReadTimeTask(MessageDetailActivity activity, ReadTimeReportTask task) {
        return activity.readTimeTask = task;
    }
    public static PlayReportTask setPlayReportTask(MessageDetailActivity activity, PlayReportTask task) {
        return activity.playReportTask = task;
    }
    /**
     * Returns the message held by the task itself, which is the one passed at construction, not
     * the activity's field, which ContentLoadTask can later replace.
     */
    public static Message2 getMessage(LoadMessageTask task) {
        return task.message;
    }
    public static Message2 getMessage(MessageDetailActivity activity) {
        return activity.message;
    }

    public static WebView getContentWebView(MessageDetailActivity activity) {
        return activity.contentWebView;
    }

    public static Context getContext(MessageDetailActivity activity) {
        return activity.context;
    }

    public static int getVideoPlayed(MessageDetailActivity activity) {
        return activity.videoPlayed;
    }

    /**
     * Gives outside listeners a way to open the play-confirmation dialog, which builds a new
     * Dialog on every call.
     */
    public static void showVideoPlayDialogFor(MessageDetailActivity activity) {
        activity.showVideoPlayDialog();
    }

    public static int getShownFlag(MessageDetailActivity activity) {
        return activity.shownFlag;
    }

    /**
     * Gives outside listeners the mobile dialog path, which also sets shownFlag to 1.
     */
    public static void showMobileDialogFor(MessageDetailActivity activity) {
        activity.showMobileDialog();
    }

    public static LoadVisitChooseTask getLoadVisitChooseTask(MessageDetailActivity activity) {
        return activity.loadVisitChooseTask;
    }
    public static WebView getSurveyWebView(MessageDetailActivity activity) {
        return activity.surveyWebView;
    }

    public static Handler getHandler(MessageDetailActivity activity) {
        return activity.handler;
    }

    public static CustomChromeClient getWebChromeClient(MessageDetailActivity activity) {
        return activity.webChromeClient;
    }

    public static boolean isInCustomView(MessageDetailActivity activity) {
        return activity.inCustomView;
    }

    public static long getStartTime(MessageDetailActivity activity) {
        return activity.startTime;
    }

    public static long getContentId(MessageDetailActivity activity) {
        return activity.contentId;
    }

    public static long getVideoTime(MessageDetailActivity activity) {
        return activity.videoTime;
    }

    public static ReadTimeReportTask getReadTimeTask(MessageDetailActivity activity) {
        return activity.readTimeTask;
    }

    public static int getResultFlag(MessageDetailActivity activity) {
        return activity.resultFlag;
    }

    public static String getUserToken(MessageDetailActivity activity) {
        return activity.userToken;
    }

    public static Dialog getVideoTipDialog(MessageDetailActivity activity) {
        return activity.videoTipDialog;
    }

    public static Dialog getMobileDialog(MessageDetailActivity activity) {
        return activity.mobileDialog;
    }

    public static EditText getMobileEdit(MessageDetailActivity activity) {
        return activity.mobileEdit;
    }

    public static MobileSubmitTask getMobileSubmitTask(MessageDetailActivity activity) {
        return activity.mobileSubmitTask;
    }

    public static Dialog getVideoPlayDialog(MessageDetailActivity activity) {
        return activity.videoPlayDialog;
    }
    public static PlayReportTask getPlayReportTask(MessageDetailActivity activity) {
        return activity.playReportTask;
    }

    /**
     * The statement check must finish before anything else loads, so only LoadMessageTask is
     * started here; views and listeners are set up first because its callbacks touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.mr_message_detail);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // initViews and LoadMessageTask both read message, so the launching intent is expected
            // to carry a Message2 under the key "data".
            message = (Message2) bundle.getSerializable("data");
        }

        // 初始化数据
        context = this;
        // 获取用户token
        userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");
        // 初始化视图
        initViews();
        // 绑定点击监听器
        bindClickListeners();

        // Cancels an earlier statement task, if one is held, before a new one replaces it.
        if (loadMessageTask != null) {
            loadMessageTask.cancel(true);
        }
        // The task keeps its own reference to the message it was given and sends that id to the
        // statement request.
        loadMessageTask = new LoadMessageTask(message);
        loadMessageTask.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the message under the same "data" key the launching intent uses, along with the
        // content WebView's state.
        super.onSaveInstanceState(outState);
        outState.putSerializable("data",message);
        contentWebView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // Tears down in a fixed order: the WebView first, so any full-screen video view is
        // removed, then every task is cancelled and every dialog dismissed, each only when its
        // field is non-null.
        super.onDestroy();
        // Hides any custom view before the WebView is destroyed, so the WebView is back in its
        // parent at that point.
        destroyWebView();

        if (contentLoadTask != null) {
            contentLoadTask.cancel(true);
            contentLoadTask = null;
        }

        if (readTimeTask != null) {
            readTimeTask.cancel(true);
            readTimeTask = null;
        }

        if (playReportTask != null) {
            playReportTask.cancel(true);
            playReportTask = null;
        }

        if (loadMessageTask != null) {
            loadMessageTask.cancel(true);
            loadMessageTask = null;
        }

        if (sendActionTask != null) {
            sendActionTask.cancel(true);
            sendActionTask = null;
        }

        if (loadVisitChooseTask != null) {
            loadVisitChooseTask.cancel(true);
            loadVisitChooseTask = null;
        }

        if (commitVisitChooseTask != null) {
            commitVisitChooseTask.cancel(true);
            commitVisitChooseTask = null;
        }

        if (supportTask != null) {
            supportTask.cancel(true);
            supportTask = null;
        }

        if (debateVoteTask != null) {
            debateVoteTask.cancel(true);
            debateVoteTask = null;
        }

        if (mobileSubmitTask != null) {
            mobileSubmitTask.cancel(true);
            mobileSubmitTask = null;
        }

        if (statementDialog != null) {
            statementDialog.dismiss();
            statementDialog = null;
        }

        if (extraDialog != null) {
            extraDialog.dismiss();
            extraDialog = null;
        }

        if (videoTipDialog != null) {
            videoTipDialog.dismiss();
            videoTipDialog = null;
        }

        if (mobileDialog != null) {
            mobileDialog.dismiss();
            mobileDialog = null;
        }

        if (videoPlayDialog != null) {
            videoPlayDialog.dismiss();
            videoPlayDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the content WebView's timers and media through the reflective call below.
        setWebViewPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the content WebView so page media stops while the screen is in the background.
        setWebViewPaused(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setWebViewPaused(false);
    }

    @Override
    public void onBackPressed() {
        // While a full-screen custom view is showing, Back only restores the WebView; the screen
        // stays open and no read-time report is sent.
        if (webChromeClient != null && inCustomView) {
            webChromeClient.onHideCustomView();
        } else {
            // 获取读取时间
            long readTime = System.currentTimeMillis() - startTime;
            // 发送读取时间统计
            if (contentId > 0 && readTime > 0) {
                // Elapsed milliseconds are turned into whole seconds by integer division, e.g.
                // 95,400 ms gives 95; the report runs only when content loading set a positive
                // contentId, which is also when startTime is set.
                readTimeTask = new ReadTimeReportTask(contentId, readTime / 1000, videoTime);
                readTimeTask.execute();
            }
            // 结果返回
            if (resultFlag == 1) {
                // Result code 102 lets the calling screen know that the package state changed
                // while this screen was open.
                setResult(102);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; requestCode is ignored, so any launched screen returning 101
        // or 102 triggers these branches.
        switch (resultCode) {
            case 101:
                // Code 101 shows one tip dialog at most: the mobile dialog when
                // isPackageCustomFlag is positive, otherwise the lottery tip, and neither once
                // shownFlag is 1.
                if (message.isPackageCustomFlag > 0) {
                    // 显示手机提示
                    if (shownFlag == 0) showMobileDialog();
                } else {
                    // 显示视频提示
                    if (shownFlag == 0) showVideoTipDialog();
                }
                break;
            case 102:
                // Marks the package as claimed: playVideo treats packageFlag 2 as claimed and
                // plays without a tip, and Back will return result 102.
                resultFlag = 1;
                message.packageFlag = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the public no-argument onPause or onResume of WebView by name and calls it on the
     * content WebView; any exception, such as a missing method, is swallowed and the WebView keeps
     * its current state.
     */
    private void setWebViewPaused(boolean paused) {
        // 通过反射调用 WebView 的 onPause / onResume
        try {
            Class c = Class.forName("android.webkit.WebView");
            Method m = c.getMethod(paused ? "onPause" : "onResume", (Class[]) null);
            m.invoke(contentWebView, (Object[]) null);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 销毁WebView
     */
    private void destroyWebView() {
        // Restores the WebView from full screen first, so the view being destroyed is the one
        // attached to the layout.
        if (webChromeClient != null) {
            webChromeClient.onHideCustomView();
        }
        // Hiding before destroy keeps the WebView from drawing once it is torn down.
        if (contentWebView != null) {
            contentWebView.setVisibility(View.GONE);
            contentWebView.destroy();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The title is blanked because the message title is shown inside the page template
        // instead.
        TextView headerTitleView = (TextView) findViewById(AppResources.ViewIds.app_header_title);
        headerTitleView.setText("");

        headerLayout = (RelativeLayout) findViewById(AppResources.ViewIds.header);
        backButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        backButton.setVisibility(View.VISIBLE);
        rightButton = (Button) findViewById(AppResources.ViewIds.app_header_right);
        progressView = findViewById(AppResources.ViewIds.progress);
        contentWebView = (WebView) findViewById(AppResources.ViewIds.wv_content);
        // Kept hidden until the finally block of ContentLoadTask makes it visible, so an empty
        // WebView is never shown while loading.
        contentWebView.setVisibility(View.GONE);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the JsBridge methods under the name "newslistener"; only methods
        // marked @JavascriptInterface are exposed.
        contentWebView.addJavascriptInterface(new JsBridge(context), "newslistener");
        // Kept in a field because onBackPressed and destroyWebView must call its onHideCustomView.
        webChromeClient = new CustomChromeClient();
        contentWebView.setWebChromeClient(webChromeClient);
        contentWebView.setWebViewClient(new MessageDetailWebViewClient(this));
        surveyWebView = (WebView) findViewById(AppResources.ViewIds.wv_survey);
        surveyWebView.getSettings().setJavaScriptEnabled(true);
        surveyWebView.setScrollbarFadingEnabled(false);
        surveyWebView.setHorizontalScrollBarEnabled(false);
        // The survey WebView gets its own client pair, separate from the content WebView's.
        surveyWebView.setWebViewClient(new ActionWebViewClient(this));
        surveyWebView.setWebChromeClient(new MessageDetailChromeClient(this));

        // 医生信息
        mrInfoView = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.LayoutIds.mr_message_detail_mr_info, contentWebView, false);
        avatarView = (CircleImageView) mrInfoView.findViewById(AppResources.ViewIds.iv_user_avatar);
        nickView = (TextView) mrInfoView.findViewById(AppResources.ViewIds.tv_user_nick);
        companyView = (TextView) mrInfoView.findViewById(AppResources.ViewIds.tv_company);
        // 工具栏
        toolbar = (LinearLayout) findViewById(AppResources.ViewIds.toolbar);
        // 提问布局
        qaLayout = (LinearLayout) findViewById(AppResources.ViewIds.layout_qa);
        // 问卷文字
        surveyText = (TextView) findViewById(AppResources.ViewIds.tv_survey);
        // 提问文字
        qaText = (TextView) findViewById(AppResources.ViewIds.tv_qa);
        // If the message passed in already carries rep details, the header is filled now;
        // ContentLoadTask fills it only if the name is still empty.
        if (message.doctor != null) {
            String avatarUrl = message.doctor.emrAvatar;
            if (!TextUtils.isEmpty(avatarUrl)) {
                // An empty avatar URL leaves the image view as it is instead of starting a load.
                ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
            }
            nickView.setText(message.doctor.managerName);
            // The company name goes through formatTrademark and is then parsed as HTML, so markup
            // in it is rendered, not shown as text.
            companyView.setText(Html.fromHtml(MessageParser.formatTrademark(message.doctor.nameCn)));
        }
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        // 标题栏返回按钮点击事件
        backButton.setOnClickListener(new MessageDetailCloseClickListener(this));
        // 标题栏右按钮点击事件
        if (rightButton != null) {
            // Only bound when the layout provides the right button, since findViewById can return
            // null.
            rightButton.setOnClickListener(backClickListener);
        }
        // 医生信息点击事件
        mrInfoView.setOnClickListener(new OpenAccountHomeClickListener(this));
        // 问卷点击事件
        surveyText.setOnClickListener(new ReloadClickListener3(this));
        // 提问点击事件
        qaText.setOnClickListener(new OpenQaListClickListener(this));
    }

    /**
     * 显示视频提示
     */
    private void showVideoTipDialog() {
        // Built once with the message id for the lottery entry and reused; shownFlag becomes 1,
        // which stops the gated paths in playVideo and onActivityResult from opening it again.
        if (videoTipDialog == null) {
            long mid = message.id;
            DismissDialogClickListener disListener = new DismissDialogClickListener(this);
            LotteryEntryListener callListener = new LotteryEntryListener(this,mid);
            videoTipDialog = DialogHelper.createLotteryDialog(context, callListener, disListener);
        }
        videoTipDialog.show();
        shownFlag = 1;
    }


    /**
     * The dialog and its child views are built only the first time; the submit listener reads
     * mobileEdit, which is assigned here.
     */
    private void showMobileDialog() {
        LinearLayout prizeLayout = null;
        TextView messageView = null;
        TextView messageConfirmView = null;
        if (mobileDialog == null) {
            mobileDialog = new Dialog(context, AppResources.StyleIds.dialog_translucent);
            Window window = mobileDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);

            // Tapping outside closes the dialog, so the flow can end without a submit.
            mobileDialog.setCanceledOnTouchOutside(true);
            View dialogView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.mr_dialog_mobile_package, null);
            ImageView closeButton = (ImageView) dialogView.findViewById(AppResources.ViewIds.iv_close);
            prizeLayout = (LinearLayout) dialogView.findViewById(AppResources.ViewIds.layout_prize);
            messageView = (TextView) dialogView.findViewById(AppResources.ViewIds.tv_message);
            messageConfirmView = (TextView) dialogView.findViewById(AppResources.ViewIds.tv_message_confirm);
            resultText = (TextView) dialogView.findViewById(AppResources.ViewIds.tv_result);
            confirmText = (TextView) dialogView.findViewById(AppResources.ViewIds.tv_confirm);
            mobileEdit = (EditText) dialogView.findViewById(AppResources.ViewIds.et_mobile);

            closeButton.setOnClickListener(new DismissDialogListener2(this));
            messageConfirmView.setOnClickListener(new CancelDialogListener(this));
            confirmText.setOnClickListener(new SubmitCommentListener(this));

            mobileDialog.setContentView(dialogView);
        }
        // Flag 1 shows the server text with the confirm link; flag 2 shows the same text, hides
        // the link and reveals the prize area; any other value leaves the views as inflated.
        if (message.isPackageCustomFlag == 1) {
            messageView.setText(message.packageCustomMsg);
            messageConfirmView.setVisibility(View.VISIBLE);
        } else if (message.isPackageCustomFlag == 2) {
            messageView.setText(message.packageCustomMsg);
            messageConfirmView.setVisibility(View.GONE);
            prizeLayout.setVisibility(View.VISIBLE);
        }
        mobileDialog.show();
        // Marks a tip as shown so the gated paths in playVideo and onActivityResult do not show
        // another one.
        shownFlag = 1;
    }

    /**
     * 播放视频
     * @param videourl 视频地址
     */
    private void playVideo(String videourl) {
        // Decides how the video screen starts. Trace: with isFlowPackageFlag 1, packageFlag 0 and
        // a delay of 30, the bundle gets time_video_delay_close = 30 and the screen starts for
        // result with request 1. With a delay of 0 and shownFlag 0, a tip dialog opens instead and
        // no video plays. With shownFlag 1, or packageFlag 1 or 2, the video starts directly.
        Bundle bundle = new Bundle();
        bundle.putString("url", videourl);
        boolean needCall = false;
        // Only messages with a flow package can be held up; every other message plays at once.
        if (message.isFlowPackageFlag == 1) {
            // 未领取
            if (message.packageFlag != 1 &&
                    message.packageFlag != 2) {
                // 延时播放
                if (message.flowPackageDelayTime > 0) {
                    needCall = true;
                    // 获取流量领取延时时间
                    bundle.putInt("time_video_delay_close", message.flowPackageDelayTime);
                } else {
                    if (message.isPackageCustomFlag > 0) {
                        // 显示手机提示
                        if (shownFlag == 0) {
                            showMobileDialog();
                            return;
                        }
                    } else {
                        // 显示视频提示
                        if (shownFlag == 0) {
                            showVideoTipDialog();
                            return;
                        }
                    }
                }
            }
        }
        // 跳转到视频播放
        Intent intent = new Intent(context, ViewVideoActivity.class);
        intent.putExtras(bundle);
        // A result is needed only on the delayed path, where onActivityResult may show the tip or
        // mark the package as claimed.
        if (!needCall) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 显示视频播放提示
     */
    private void showVideoPlayDialog() {
        // A new Dialog is built on each call and replaces the field, so only the latest one is
        // dismissed in onDestroy.
        videoPlayDialog = new Dialog(context, AppResources.StyleIds.dialog_translucent);
        Window window = videoPlayDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        window.setAttributes(params);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);

        // Touching outside cancels the prompt, the same as the user declining it.
        videoPlayDialog.setCanceledOnTouchOutside(true);
        // 创建消息View
        View dialogView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.mr_dialog_video_play, null);
        // 添加按钮事件
        TextView cancelView = (TextView) dialogView.findViewById(AppResources.ViewIds.tv_cancel);
        TextView confirmView = (TextView) dialogView.findViewById(AppResources.ViewIds.tv_confirm);
        // Cancel and confirm get separate listeners; setting videoPlayed is left to those
        // listeners through the static setter.
        cancelView.setOnClickListener(new PauseVideoClickListener(this));
        confirmView.setOnClickListener(new PlayVideoClickListener(this));

        // 设置消息View
        videoPlayDialog.setContentView(dialogView);
        videoPlayDialog.show();
    }

    /**
     * 重写链接
     */
    private String rewriteLinks(String original) {
        // Runs two passes, one for each link prefix; the second pass scans the output of the
        // first. Each matching href is replaced with a call to openMessageInApp with the captured
        // id, and the query is cut at the first '?'. For example, a captured "123?from=list"
        // becomes openMessageInApp(123); text that does not match is copied unchanged by
        // appendTail.
        String result = null;
        Pattern pattern = Pattern.compile("href=\\\"http://news.example/show/(.*?)\\\"");
        Matcher matcher = pattern.matcher(original);
        boolean hasMatcher = matcher.find();
        StringBuffer sb = new StringBuffer();
        while (hasMatcher) {
            String mid = matcher.group(1);
            int index = mid.indexOf("?");
            // The check is index > 0, so a capture that begins with '?' is used as it is.
            if (index > 0) {
                mid = mid.substring(0, index);
            }
            matcher.appendReplacement(sb, "href=\"javascript:openMessageInApp(" + mid + ")\"");
            hasMatcher = matcher.find();
        }
        matcher.appendTail(sb);
        result = sb.toString();
        // Same rewrite for the second link prefix, applied to the result of the first pass.
        pattern = Pattern.compile("href=\\\"http://mobile.example/mr/message/(.*?)\\\"");
        matcher = pattern.matcher(result);
        hasMatcher = matcher.find();
        sb = new StringBuffer();
        while (hasMatcher) {
            String mid = matcher.group(1);
            int index = mid.indexOf("?");
            if (index > 0) {
                mid = mid.substring(0, index);
            }
            matcher.appendReplacement(sb, "href=\"javascript:openMessageInApp(" + mid + ")\"");
            hasMatcher = matcher.find();
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    /**
     * 加载内容任务
     */
    public class ContentLoadTask extends AsyncTask<Object, Object, String> {

        private long messageId;
        private String networkName;
        private Exception exception;
        private boolean networkAvailable = false;

        /**
         * Maps the numeric network type to the name the server expects: 1 is wifi, 2 to 4 are 2G
         * to 4G, and any other value, including 0, sends an empty string.
         */
        public ContentLoadTask(long messageId, int networkType) {
            this.messageId = messageId;
            switch (networkType) {
                case 1:
                    networkName = "wifi";
                    break;
                case 2:
                    networkName = "2G";
                    break;
                case 3:
                    networkName = "3G";
                    break;
                case 4:
                    networkName = "4G";
                    break;
                default:
                    networkName = "";
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            // Checked on the main thread before the request; type 0 means no network, and the
            // progress bar is shown only when there is one.
            int type = AppUtils.getNetworkType(getContext(MessageDetailActivity.this));
            if (type == 0) {
                networkAvailable = false;
            } else {
                networkAvailable = true;
                progressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Also sends the remark from the message that was passed in, before message is
                // replaced by the parsed detail.
                if (networkAvailable)
                    result = MrApi.getShowMsgV2(userToken, messageId, networkName,message.remark);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The progress bar is hidden on every path, including the offline and error ones.
            progressView.setVisibility(View.GONE);
            InputStreamReader inputStreamReader = null;
            BufferedReader reader = null;
            // Offline, server error and empty reply are handled in that order; an empty reply does
            // nothing at all.
            if (!networkAvailable) {
                showToast("您的网络有些问题，请检查网络后重新试试");
            } else if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        Doctor listDoctor = message.doctor;
                        // The parsed detail replaces the activity's message, so everything after
                        // this line and every later JsBridge call sees the server copy; if parsing
                        // throws first, the code below goes on with the message passed in.
                        message = MessageParser.parseMessage(json.getJSONObject("detail"));
                        // A detail without the rep's info keeps the rep the message was opened with.
                        if (message.doctor == null) {
                            message.doctor = listDoctor;
                        }
                        // 右按钮显示控制
                        if (message.shareFlag == 1) {
                            rightButton.setVisibility(View.VISIBLE);
                        } else {
                            rightButton.setVisibility(View.INVISIBLE);
                        }
                        // Fills the header only if initViews could not, using the rep details now
                        // on the message.
                        if (TextUtils.isEmpty(nickView.getText().toString()) && message.doctor != null) {
                            String avatarUrl = message.doctor.emrAvatar;
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
                            }
                            nickView.setText(message.doctor.managerName);
                            companyView.setText(Html.fromHtml(MessageParser.formatTrademark(message.doctor.nameCn)));
                        }
                        // 医生信息
                        contentWebView.addView(mrInfoView, 0);

                        String messageContent = message.messageContent;
                        // 内容不为空
                        if (!TextUtils.isEmpty(messageContent)) {
                            // 增加点击识别
                            Pattern imagePattern = Pattern.compile("<img ([^>]+)/>");
                            Matcher imageMatcher = imagePattern.matcher(messageContent);
                            boolean hasImageMatcher = imageMatcher.find();
                            StringBuffer messageSb = new StringBuffer();
                            while (hasImageMatcher) {
                                String attrs = imageMatcher.group(1);
                                if (attrs.contains("ppt_pic")) {
                                    imageMatcher.appendReplacement(messageSb, Matcher.quoteReplacement("<img " + attrs + " onload='resizeImage(this);' onclick='openImage(this.src)' />"));
                                } else {
                                    imageMatcher.appendReplacement(messageSb, Matcher.quoteReplacement("<img " + attrs + " onload='resizeImage(this);' />"));
                                }
                                hasImageMatcher = imageMatcher.find();
                            }
                            imageMatcher.appendTail(messageSb);
                            String content = messageSb.toString();
                            // Links to other messages are turned into in-app calls before the
                            // content goes into the template.
                            content = rewriteLinks(content);
                            // 设置内容
                            message.messageContent = content;
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    if (message != null) {
                        // 获取内容ID
                        contentId = message.statisticsId;
                        if (contentId > 0) {
                            startTime = System.currentTimeMillis();
                        }
                        // Copies the question, prescription and QA flags onto the rep object,
                        // which goQa and goAccountCenter pass on to other screens; this needs
                        // message.doctor to be non-null here.
                        if (message.showQuestionFlag == 0) message.doctor.showQuestionFlag = 0;
                        else message.doctor.showQuestionFlag = 1;
                        if (message.showPrescriptionFlag == 0) message.doctor.showPrescriptionFlag = 0;
                        else message.doctor.showPrescriptionFlag = 1;

                        if (message.isSurveyAward == 0) {
                            surveyText.setVisibility(View.GONE);
                        }
                        // QA flag 0 hides the QA row and marks the rep as closed to questions; any
                        // other value shows it.
                        if (message.closeQaFlag == 0) {
                            // 隐藏问答列表
                            qaLayout.setVisibility(View.GONE);
                            // 不能提问
                            message.doctor.closeQaFlag = 0;
                        } else {
                            qaLayout.setVisibility(View.VISIBLE);
                            message.doctor.closeQaFlag = 1;
                        }
                        // The toolbar is only ever made visible here, when the survey or QA entry
                        // applies; otherwise it keeps its layout visibility.
                        if (message.isSurveyAward == 1 || message.closeQaFlag == 1) {
                            toolbar.setVisibility(View.VISIBLE);
                        }
                        try {
                            // Reads the template line by line. Each line is tested by four
                            // separate chains (page fields, video, rep fields, debate fields), and
                            // each chain replaces at most one placeholder per line. Lines are
                            // joined without line breaks because readLine strips them.
                            inputStreamReader = new InputStreamReader(getResources().getAssets().open("mr/message_content.html"));
                            reader = new BufferedReader(inputStreamReader);
                            StringBuffer messageSb = new StringBuffer();
                            String tempLine;
                            while ((tempLine = reader.readLine()) != null) {
                                // The first chain checks indexOf > 0, so its placeholders must not
                                // start at column 0; the later chains use contains and match at
                                // any position.
                                if (tempLine.indexOf("${NewsTitle}") > 0) {
                                    tempLine = tempLine.replace("${NewsTitle}", MessageParser.formatTrademark(message.title));
                                } else if (tempLine.indexOf("${NewsContent}") > 0) {
                                    tempLine = tempLine.replace("${NewsContent}", message.messageContent);
                                } else if (tempLine.indexOf("${credits}") > 0) {
                                    // 学分
                                    StringBuilder cSb = new StringBuilder();
                                    // creditFlag 1 uses the normal text and 2 the disabled text,
                                    // creditType 1 picks the credit wording and other values the
                                    // score wording. Trace: creditFlag 1 with packageFlag 2 gives
                                    // the credit text, a "/" icon span, then "（已领取）"; creditFlag 0
                                    // with packageFlag 2 gives an icon span holding &nbsp; then
                                    // "（已领取）"; creditFlag 0 otherwise gives an empty string.
                                    switch (message.creditFlag) {
                                        case 1:
                                            if (message.creditType == 1) {
                                                cSb.append(String.format(getContext(MessageDetailActivity.this).getString(AppResources.string.mr_message_detail_credit), message.credits));
                                            } else {
                                                cSb.append(String.format(getContext(MessageDetailActivity.this).getString(AppResources.string.mr_message_detail_score), message.credits));
                                            }
                                            break;
                                        case 2:
                                            if (message.creditType == 1) {
                                                cSb.append(String.format(getContext(MessageDetailActivity.this).getString(AppResources.string.mr_message_detail_credit_disable), message.credits));
                                            } else {
                                                cSb.append(String.format(getContext(MessageDetailActivity.this).getString(AppResources.string.mr_message_detail_score_disable), message.credits));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    if (message.packageFlag == 2){
                                        if(cSb.toString().length() == 0){
                                            cSb.append("<span class=\"icon04\">&nbsp;</span>");
                                        }else{
                                            cSb.append("<span class=\"icon04\">/</span>");
                                        }
                                    }
                                    if(cSb.toString().length() > 0){
                                        cSb.append("（已领取）");
                                    }
                                    tempLine = tempLine.replace("${credits}", cSb.toString());
                                }  else if (tempLine.indexOf("${date}") > 0) {
                                    // 日期
                                    tempLine = tempLine.replace("${date}", message.createdAt);
                                } else if (tempLine.indexOf("${AeContent}") > 0) {
                                    // 不良事件
                                    if (TextUtils.isEmpty(message.aeContent)) {
                                        // An empty adverse-event text drops the whole template
                                        // line, not just the placeholder.
                                        tempLine = "";
                                    } else {
                                        tempLine = tempLine.replace("${AeContent}", message.aeContent);
                                    }
                                } else if (tempLine.contains("${Support}")) {
                                    // An unliked message gets a link whose onclick calls
                                    // doSupport(); a liked one gets the thumb_icon class and no
                                    // handler. Both keep the span_support_cnt id that the page
                                    // script uses after a like.
                                    tempLine = tempLine.replace("${Support}",message.isSupport == 0 ? "<a id=\"a_support\" class=\"thumb\" href=\"javascript:void(0)\" onclick=\"doSupport()\"><span id=\"span_support_cnt\">" + message.supportCount + "</span></a>" : "<a id=\"a_support\" class=\"thumb thumb_icon\" href=\"javascript:void(0)\"><span id=\"span_support_cnt\">" + message.supportCount + "</span></a>");
                                }
                                if(tempLine.indexOf("${NewsImgVideo}") > 0){
                                    // Without a mobile video path the whole line is dropped; with
                                    // one, a video tag with preload none and the thumbnail as
                                    // poster is inserted.
                                    if (!TextUtils.isEmpty(message.mobileVideoPath)) {
                                        tempLine = tempLine.replace("${NewsImgVideo}","<video id=\"video_1\" width=\"100%\" style='display:block' preload=\"none\" controls='controls' src='"+message.mobileVideoPath+"' poster='"+message.mobileVideoThumb+"' />");
                                    } else {
                                        tempLine = "";
                                    }
                                }

                                if (tempLine.contains("${MrAvatar}")) {
                                    tempLine = tempLine.replace("${MrAvatar}", " <img class=\"d_pic\" src=\"" + message.doctor.emrAvatar + "\" />");
                                } else if (tempLine.contains("${MrName}")) {
                                    tempLine = tempLine.replace("${MrName}", message.doctor.managerName);
                                } else if (tempLine.contains("${MrCompanyName}")) {
                                    tempLine = tempLine.replace("${MrCompanyName}", MessageParser.formatTrademark(message.doctor.nameCn));
                                } else if (tempLine.contains("${MrLinkList}")) {
                                    // Each related message becomes a paragraph link calling
                                    // openMessageInApp with its id; with no related messages the
                                    // line is dropped.
                                    if (message.relatedMessages != null && message.relatedMessages.size() > 0) {
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < message.relatedMessages.size(); i++) {
                                            Message2 relatedMessage = (Message2) message.relatedMessages.get(i);
                                            sb.append("<p><a href=\"javascript:openMessageInApp(" + relatedMessage.id + ")\">" + relatedMessage.title + "</a></p>");
                                        }
                                        tempLine = tempLine.replace("${MrLinkList}", sb.toString());
                                    } else {
                                        tempLine = "";
                                    }
                                }

                                if (tempLine.contains("${DebateDisplay}")) {
                                    // 是否显示辩论状态
                                    if (message.isVoteFlag == 0) {
                                        tempLine = tempLine.replace("${DebateDisplay}", "none");
                                    } else {
                                        tempLine = tempLine.replace("${DebateDisplay}", "");
                                    }
                                } else if (tempLine.contains("${DebateVotePercLeft}")) {
                                    // Percentages come from the vote detail if the server sent
                                    // one; otherwise the placeholder is emptied.
                                    if (message.voteDetail != null) {
                                        tempLine = tempLine.replace("${DebateVotePercLeft}", String.valueOf(message.voteDetail.perc1));
                                    } else {
                                        tempLine = tempLine.replace("${DebateVotePercLeft}", "");
                                    }
                                } else if (tempLine.contains("${DebateVotePercRight}")) {
                                    if (message.voteDetail != null) {
                                        tempLine = tempLine.replace("${DebateVotePercRight}", String.valueOf(message.voteDetail.perc2));
                                    } else {
                                        tempLine = tempLine.replace("${DebateVotePercRight}", "");
                                    }
                                }

                                messageSb.append(tempLine);
                            }

                            // 加载内容
                            contentWebView.loadDataWithBaseURL((String) null, messageSb.toString(), "text/html", "utf-8", (String) null);
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                        } finally {
                            // The WebView is made visible even if reading or filling the template
                            // failed; both readers are closed afterwards.
                            contentWebView.setVisibility(View.VISIBLE);
                            try {
                                if (inputStreamReader != null) {
                                    inputStreamReader.close();
                                }
                                if (reader != null) {
                                    reader.close();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, String.valueOf(e.getMessage()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载声明任务
     */
    public class LoadMessageTask extends AsyncTask<Object, Object, String> {

        /**
         * Exposed so listeners built with this task, such as the statement dialog buttons, can
         * reach the activity.
         */
        public final MessageDetailActivity activity = MessageDetailActivity.this;

        private Exception exception;
        /**
         * Shadows the activity's field; it stays the message given at construction even after the
         * content load replaces the activity's copy.
         */
        private Message2 message;
        private boolean networkAvailable = false;

        /**
         * Package-private constructor; the message must be non-null because doInBackground reads
         * its id.
         */
        LoadMessageTask(Message2 message) {
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            // Same offline check as ContentLoadTask; type 0 skips the request and leads to the
            // network toast.
            int type = AppUtils.getNetworkType(getContext(MessageDetailActivity.this));
            if (type == 0) {
                networkAvailable = false;
            } else {
                networkAvailable = true;
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                if (networkAvailable) {
                    // Asks the server whether a statement must be accepted before the content may
                    // be shown.
                    result = MrApi.getStatement(userToken, message.id);
                }
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (!networkAvailable) {
                showToast("您的网络有些问题，请检查网络后重新试试");
            } else if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        boolean success = json.optBoolean("success");
                        String msg = json.optString("msg");
                        // On failure the server message is shown only if it is non-empty; nothing
                        // else happens and the content is not loaded.
                        if (!success) {
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                        } else {
                            // Must be stored before ContentLoadTask is built, since its
                            // constructor maps this value to the network name.
                            networkType = AppUtils.getDetailedNetworkType(getContext(MessageDetailActivity.this));

                            int showStatementFlag = json.optInt("show_statement_flag", 0);
                            // Flag 0 loads the content straight away; any other value shows the
                            // statement text in a dialog whose confirm and cancel listeners are
                            // given this task.
                            if (showStatementFlag == 0) {
                                contentLoadTask = new ContentLoadTask(MessageDetailActivity.getMessage(MessageDetailActivity.this).id, getNetworkType(MessageDetailActivity.this));
                                contentLoadTask.execute();
                            } else {
                                ConfirmDeleteClickListener confirmListener = new ConfirmDeleteClickListener(this);
                                DeleteClickListener cancelListener = new DeleteClickListener(this);
                                // The server msg becomes the dialog body under a fixed title; the
                                // dialog is kept in a field so onDestroy can dismiss it.
                                statementDialog = DialogHelper.createMessageDialog2(getContext(MessageDetailActivity.this), "友情提示", msg, null, null, confirmListener, cancelListener);
                                getStatementDialog(MessageDetailActivity.this).show();
                            }
                        }
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 进行手机号提交
     */
    public class MobileSubmitTask extends AsyncTask<Object, Object, String> {

        /**
         * Message the prize is requested for; the mobile number is taken as typed, with no check
         * here.
         */
        private long messageId;
        private Exception exception;
        private String mobile;

        public MobileSubmitTask(long messageId, String mobile) {
            this.messageId = messageId;
            this.mobile = mobile;
        }

        @Override
        protected void onPreExecute() {
            // Input and submit are locked while the request runs, so the number cannot be sent
            // twice at once.
            getMobileEdit(MessageDetailActivity.this).setEnabled(false);
            confirmText.setEnabled(false);
        }

        @Override
        protected String doInBackground(Object... params) {
            String result =  null;
            try {
                result = MrApi.getCustomPrize(getUserToken(MessageDetailActivity.this), messageId, mobile);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Both controls are unlocked on an exception, an empty reply or a reply without
            // success, so the user can retry; on success they stay locked.
            if (exception != null) {
                showToast(exception.getMessage());
                getMobileEdit(MessageDetailActivity.this).setEnabled(true);
                confirmText.setEnabled(true);
            } else {
                if (TextUtils.isEmpty(s)) {
                    getMobileEdit(MessageDetailActivity.this).setEnabled(true);
                    confirmText.setEnabled(true);
                } else {
                    try {
                        JSONObject json = new JSONObject(s);
                        if (!json.optBoolean("success")) {
                            getMobileEdit(MessageDetailActivity.this).setEnabled(true);
                            confirmText.setEnabled(true);
                        }
                        String msg = json.optString("msg");
                        // The server message is shown in the dialog's result line; if that fails,
                        // the same text goes to a toast.
                        try {
                            resultText.setText(msg);
                            resultText.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            showToast(msg);
                        }
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 加载拜访选择
     */
    public class LoadVisitChooseTask extends AsyncTask<Object, Object, String> {

        /**
         * Kept so the request uses this message's id even if the activity's message is replaced
         * later.
         */
        private Message2 message;
        private Exception exception;

        public LoadVisitChooseTask(Message2 message) {
            this.message = message;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Unlike the load tasks, there is no network check before this request.
                result = MrApi.getVisit(userToken, message.id);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        boolean success = json.optBoolean("success");
                        if (!success) {
                            String msg = json.optString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                        } else {
                            // 获取显示数据
                            JSONObject datalist = json.optJSONObject("datalist");
                            // 显示拜访选择
                            int isShow = datalist.optInt("is_show_visit_flag", 0);
                            String visitUrl = "";
                            String visitResult = "N";
                            if (isShow == 1) {
                                visitUrl = datalist.optString("visit_msg");
                                // 用户选择结果
                                visitResult = datalist.optString("user_choose");
                            }
                            // 转义后放入JS字符串
                            visitUrl = visitUrl.replace("\\", "\\\\").replace("'", "\\'");
                            visitResult = visitResult.replace("\\", "\\\\").replace("'", "\\'");
                            // 调用JS
                            getContentWebView(MessageDetailActivity.this).loadUrl("javascript:initVisitChoose('" + visitUrl + "','" + visitResult + "')");
                        }
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 进行拜访选择提交
     */
    class CommitVisitChooseTask extends AsyncTask<Object, Object, String> {

        private long messageId;
        private int choice;
        private Exception exception;

        CommitVisitChooseTask(long messageId, int choice) {
            this.messageId = messageId;
            this.choice = choice;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Only a failed reply is surfaced, as a toast of the server message; success
                // changes nothing on screen.
                result = MrApi.chooseVisit(userToken, messageId, choice);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        boolean success = json.optBoolean("success");
                        String msg = json.optString("msg");
                        if (!success) {
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                        }
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 发送行为
     */
    public class SendActionTask extends AsyncTask<Object, Object, String> {

        /**
         * Message and action code sent to the statement-agreement endpoint; the meaning of the
         * action value is set by whoever creates the task.
         */
        private long messageId;
        private int action;
        private Exception exception;

        public SendActionTask(long messageId, int action) {
            this.messageId = messageId;
            this.action = action;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Sends the statement agreement; as with the visit commit, only failures are shown
                // to the user.
                result = MrApi.agreeStatement(userToken, messageId, action);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        boolean success = json.optBoolean("success");
                        String msg = json.optString("msg");
                        if (!success) {
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                        }
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Swaps the content WebView out of its parent for the full-screen view that HTML5 video asks
     * for, and swaps it back on hide, on playback completion or on a media error; inCustomView
     * records which view is attached.
     */
    public class CustomChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        private View customView = null;
        private WebChromeClient.CustomViewCallback viewCallback = null;

        /**
         * Private, so only this activity creates it, in initViews.
         */
        private CustomChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Page alerts are shown as a native dialog that cannot be cancelled; the JsResult goes
            // to the OK button's listener, and returning true tells the WebView the alert is
            // handled here.
            new AlertDialog.Builder(getContext(MessageDetailActivity.this))
                    .setTitle("javaScript dialog")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsConfirmListener2(this, result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // If a callback is still held, this request only releases the old callback and does
            // not attach the new view; the swap happens only when no callback is pending.
            if (viewCallback != null) {
                viewCallback.onCustomViewHidden();
                viewCallback = null;
            } else {
                ViewGroup parent = (ViewGroup) getContentWebView(MessageDetailActivity.this).getParent();
                parent.removeView(getContentWebView(MessageDetailActivity.this));
                // The custom view takes the WebView's place in the same parent.
                parent.addView(view);

                customView = view;
                viewCallback = callback;
                inCustomView = true;
            }
        }

        @Override
        public void onHideCustomView() {
            // Puts the WebView back into the parent the custom view was in; inCustomView is
            // cleared even when no custom view was shown.
            if (customView != null) {
                if (viewCallback != null) {
                    viewCallback.onCustomViewHidden();
                    viewCallback = null;
                }

                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(getContentWebView(MessageDetailActivity.this));
                customView = null;
            }
            inCustomView = false;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // Stops the player and leaves full screen once a video ends.
            player.stop();
            onHideCustomView();
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            // Returning true marks the error as handled after leaving full screen.
            onHideCustomView();
            return true;
        }
    }

    public class JsBridge {

        public final MessageDetailActivity activity = MessageDetailActivity.this;

        // The page calls on its own thread, so the dialog is shown through the main thread's handler.
        private final Runnable showVideoPlayDialog = new Runnable() {
            public void run() {
                showVideoPlayDialogFor(MessageDetailActivity.this);
            }
        };

        /**
         * Replaces the activity's context with the one passed in; initViews passes the activity's
         * own context.
         */
        public JsBridge(Context context) {
            MessageDetailActivity.this.context = context;
        }

        @JavascriptInterface
        public void openImage(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // Passed to the image viewer together with the image URL.
            bundle.putInt("no_downlad", 1);
            Intent intent = new Intent(getContext(MessageDetailActivity.this), ViewImageActivity.class);
            intent.putExtras(bundle);
            getContext(MessageDetailActivity.this).startActivity(intent);
        }

        @JavascriptInterface
        public void openVideo(String url) {
            // The URL argument is not used; the message's video path is played instead. Autoplay
            // or Wi-Fi (type 1) plays at once; any other network shows the confirmation dialog
            // until videoPlayed becomes nonzero, after which it plays.
            if (!TextUtils.isEmpty(message.mobileVideoPath)) {
                // 自动播放
                if (message.isVideoAutoplay == 1) {
                    playVideo(message.mobileVideoPath);
                } else {
                    if (AppUtils.getNetworkType(getContext(MessageDetailActivity.this)) == 1) {
                        playVideo(message.mobileVideoPath);
                    } else {
                        if (getVideoPlayed(MessageDetailActivity.this) == 0) {
                            getHandler(MessageDetailActivity.this).post(showVideoPlayDialog);
                            return;
                        }
                        playVideo(message.mobileVideoPath);
                    }
                }
            }
        }

        @JavascriptInterface
        public void goQa() {
            Bundle bundle = new Bundle();
            // Opens the QA list with the rep object, which carries the flags set during content
            // load, and the message id.
            bundle.putSerializable("mr", message.doctor);
            bundle.putLong("msgid",message.id);
            Intent intent = new Intent(getContext(MessageDetailActivity.this), UserQAListActivity.class);
            intent.putExtras(bundle);
            getContext(MessageDetailActivity.this).startActivity(intent);
        }

        @JavascriptInterface
        public void goSupport() {
            // A newer like cancels any request still running, so only the latest one reports back.
            if (supportTask != null) {
                supportTask.cancel(true);
            }
            supportTask = new SupportTask(message.id);
            supportTask.execute();
        }

        @JavascriptInterface
        public void goAccountCenter() {
            Bundle bundle = new Bundle();
            bundle.putSerializable("mr", message.doctor);
            Intent intent = new Intent(getContext(MessageDetailActivity.this), MrAccountHomeActivity.class);
            intent.putExtras(bundle);
            MessageDetailActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void openMessageInApp(long mid) {
            Message2 message = new Message2();
            message.id = mid;
            message.doctor = MessageDetailActivity.getMessage(MessageDetailActivity.this).doctor;
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", message);

            Intent intent = new Intent(getContext(MessageDetailActivity.this), MessageDetailActivity.class);
            intent.putExtras(bundle);

            getContext(MessageDetailActivity.this).startActivity(intent);
            MessageDetailActivity.this.finish();
        }

        @JavascriptInterface
        public void doDebateVote(int choice) {
            // A new vote cancels any vote request still running.
            if (debateVoteTask != null) {
                debateVoteTask.cancel(true);
            }
            debateVoteTask = new DebateVoteTask(MessageDetailActivity.getMessage(MessageDetailActivity.this).id, choice);
            debateVoteTask.execute();
        }

        @JavascriptInterface
        public void doCommitVisitChoose(int choice) {
            // A new visit choice cancels any commit still running.
            if (commitVisitChooseTask != null) {
                commitVisitChooseTask.cancel(true);
            }
            commitVisitChooseTask = new CommitVisitChooseTask(MessageDetailActivity.getMessage(MessageDetailActivity.this).id, choice);
            commitVisitChooseTask.execute();
        }

        /**
         * "playing" counts a play; "play" on Wi-Fi starts playback through the handler and counts
         * a play; "play" on other networks asks first unless videoPlayed is set. Any other state
         * sets videoState to 0 and updates full screen: a fullscreenchange event toggles it, so
         * two events give 0, 1, 0, while begin and end set it directly.
         */
        @JavascriptInterface
        public void setHtml5VideoState(String states) {
            // 视频播放
            if ("playing".equals(states)) {
                videoState = 1;
                // 视频播放统计
                setPlayReportTask(MessageDetailActivity.this,new PlayReportTask(getContentId(MessageDetailActivity.this)));
                getPlayReportTask(MessageDetailActivity.this).execute();
            } else if ("play".equals(states)) {
                if (AppUtils.getNetworkType(getContext(MessageDetailActivity.this)) == 1) {
                    videoState = 1;
                    // 自动播放视频
                    getHandler(MessageDetailActivity.this).post(new PlayVideoRunnable2(this));
                    // 视频播放统计
                    setPlayReportTask(MessageDetailActivity.this,new PlayReportTask(getContentId(MessageDetailActivity.this)));
                    getPlayReportTask(MessageDetailActivity.this).execute();
                } else {
                    if (getVideoPlayed(MessageDetailActivity.this) == 0) {
                        getHandler(MessageDetailActivity.this).post(showVideoPlayDialog);
                    }
                }
            } else {
                videoState = 0;
                if ("webkitfullscreenchange".equals(states) || "fullscreenchange".equals(states)) {
                    if (fullscreenState == 0) {
                        fullscreenState = 1;
                    } else {
                        fullscreenState = 0;
                    }
                } else if ("webkitbeginfullscreen".equals(states)) {
                    fullscreenState = 1;
                } else if ("webkitendfullscreen".equals(states)) {
                    fullscreenState = 0;
                }

                // The current window flags are read here and handed to the enter runnable.
                final WindowManager.LayoutParams winParams = MessageDetailActivity.this.getWindow().getAttributes();
                final int FSFLAG = winParams.flags;
                if (fullscreenState == 1) {
                    getHandler(MessageDetailActivity.this).post(new EnterFullscreenRunnable(this, FSFLAG));
                } else {
                    getHandler(MessageDetailActivity.this).post(new ExitFullscreenRunnable(this));
                }
            }

            // The wake lock is acquired only while videoState is 1 and released for any other
            // state, when a lock is held.
            if (videoState == 1) {
                // 播放时，阻止锁屏
                if (wakeLock != null) wakeLock.acquire();
            } else {
                // 暂停时，取消锁屏
                if (wakeLock != null) wakeLock.release();
            }
        }

        @JavascriptInterface
        public void setHtml5VideoTime(long time) {
            // Holds the latest playback time reported by the page; it is read only when Back sends
            // the read-time report.
            videoTime = time;
        }
    }

    /**
     * 发送点赞
     */
    class SupportTask extends AsyncTask<Object, Object, String> {

        /**
         * Message id the like is sent for.
         */
        private long messageId;
        private Exception exception;

        SupportTask(long messageId) {
            this.messageId = messageId;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Sends the like for the message captured when the task was created.
                result = MrApi.supportMsg(userToken,messageId);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        boolean success = json.optBoolean("success");
                        // A failure with an empty message falls through to the success toast and
                        // the page update.
                        if (!success) {
                            String msg = json.optString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                                return;
                            }
                        }
                        showToast(AppResources.string.mr_tip_support_success);
                        // Lets the page script update the like link and count.
                        getContentWebView(MessageDetailActivity.this).loadUrl("javascript:afterSupport()");
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 投票任务
     */
    class DebateVoteTask extends AsyncTask<Object, Object, String> {

        /**
         * Message id and the choice the page passed to doDebateVote.
         */
        private long messageId;
        private int choice;
        private Exception exception;

        DebateVoteTask(long messageId, int choice) {
            this.messageId = messageId;
            this.choice = choice;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Sends the vote choice exactly as the page passed it to doDebateVote.
                result = MrApi.voteDo(userToken, messageId, choice);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        boolean success = json.optBoolean("success");
                        if (!success) {
                            String msg = json.optString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                                return;
                            }
                        }
                        // Without a datalist nothing is shown or stored, not even the success
                        // toast.
                        JSONObject datalist = json.optJSONObject("datalist");
                        if (datalist != null) {
                            VoteDetail voteDetail = new VoteDetail();
                            voteDetail.perc1 = datalist.optInt("perc1");
                            voteDetail.vote1 = datalist.optInt("vote1");
                            voteDetail.perc2 = datalist.optInt("perc2");
                            voteDetail.vote2 = datalist.optInt("vote2");
                            // Stored on the message so the vote detail stays on the message after
                            // this call.
                            getMessage(MessageDetailActivity.this).voteDetail = voteDetail;
                            showToast(AppResources.string.mr_tip_vote_success);
                            // Both percentages are passed as quoted strings to the page's
                            // afterDebateVote function.
                            getContentWebView(MessageDetailActivity.this).loadUrl("javascript:afterDebateVote('" + voteDetail.perc1 + "','" + voteDetail.perc2 + "')");
                        }
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 视频播放统计
     */
    public class PlayReportTask extends AsyncTask<Object, Object, String> {

        /**
         * Receives the statistics id from getContentId, not the message id.
         */
        private long messageId;
        private Exception exception;

        public PlayReportTask(long messageId) {
            this.messageId = messageId;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Counts a video start for the statistics id.
                result = MrApi.startVideoStatistics(userToken, messageId);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Only errors are shown; the reply body is not read.
            if (exception != null) {
                showToast(exception.getMessage());
            }
        }
    }

    /**
     * 阅读时间统计
     */
    public class ReadTimeReportTask extends AsyncTask<Object, Object, String> {

        /**
         * Statistics id, whole reading seconds and the last playback time reported by the page.
         */
        private long contentId;
        private long videoTime;
        private long seconds;
        private Exception exception;

        public ReadTimeReportTask(long contentId, long seconds, long videoTime) {
            this.contentId = contentId;
            this.seconds = seconds;
            this.videoTime = videoTime;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                // Sends reading seconds and the last reported playback time together in one
                // request.
                result = MrApi.postVideoStatistics(userToken, contentId, seconds, videoTime);
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Errors are only logged, since this task is started just before the screen closes.
            if (exception != null) {
                Log.e(TAG, String.valueOf(exception.getMessage()));
            }
        }
    }
}
