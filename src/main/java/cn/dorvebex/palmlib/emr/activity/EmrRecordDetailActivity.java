/*
 * Loads one meeting's details in the background and shows them in a WebView as HTML, with a
 * JavaScript bridge that tracks HTML5 video playback. onCreate reads the meeting id, sets up the
 * views and starts LoadDetailTask. The task fetches JSON off the main thread, builds a Meeting in
 * handleResult and calls renderContent, which fills an asset template and loads it into the
 * WebView. The page then reports video events through WebJsInterface. These drive the wake lock,
 * fullscreen runnables and a play-confirm dialog, all posted to the main-thread handler.
 * FullscreenChromeClient swaps the WebView with the video's custom view inside the same parent,
 * and inFullscreen records which of the two is showing.
 */
package cn.dorvebex.palmlib.emr.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppUtils;
import unnamed.Meeting;
import unnamed.JsResultConfirmListener;
import unnamed.R;
import unnamed.RecordAutoPlayRunnable;
import unnamed.RecordBackClickListener;
import unnamed.RecordDetailWebViewClient;
import unnamed.RecordExitFullscreenRunnable;
import unnamed.RecordFullscreenRunnable;
import unnamed.RecordGameClickListener;
import unnamed.RecordPauseClickListener;
import unnamed.RecordPlayClickListener;

public class EmrRecordDetailActivity extends BaseActivity {

    private AccountApi api;
    private View headerView;
    private Button backButton;
    private View progressView;
    // 底部区域
    private LinearLayout bottomLayout;
    private WebView webView;
    // 会议内容
    private Meeting record;

    //当前的video标签的状态，用来控制是否保持屏幕点亮
    //1标示正在播放，0标示暂停或者没有进入到video标签
    private int videoState = 0;
    /**
     * Set only through setPlayState; the "play" bridge event shows the confirm dialog only while
     * this is 0.
     */
    private int playState = 0;
    //标示是否为全屏
    private int fullscreenFlag = 0;
    //加载会议详情的异步任务
    private LoadDetailTask loadTask;
    //播放视频时用来保持屏幕不暗
    private PowerManager.WakeLock wakeLock;
    //H5视频当前的播放时间
    private long videoTime = 0;
    //是否为全屏状态
    private boolean inFullscreen = false;
    //视频播放进行的时候弹出框的用法
    private Dialog videoPlayDialog;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper; bridge
     * calls use it to reach the UI.
     */
    private Handler handler = new Handler();
    /**
     * Decimal string of the "meetingid" extra, for example 42L becomes "42", or "0" when the extra
     * is absent.
     */
    private String meetingId;

    /**
     * Static accessors hand out private state to code holding an instance; the inner classes also
     * use them. This one returns the value it stored.
     */
    public static int setPlayState(EmrRecordDetailActivity instance, int value) {
        return instance.playState = value;
    }

    public static Meeting getRecord(EmrRecordDetailActivity instance) {
        return instance.record;
    }

    public static Context getContext(EmrRecordDetailActivity instance) {
        return instance.mContext;
    }

    public static WebView getWebView(EmrRecordDetailActivity instance) {
        return instance.webView;
    }

    public static int getPlayState(EmrRecordDetailActivity instance) {
        return instance.playState;
    }

    public static void showVideoDialog(EmrRecordDetailActivity instance) {
        instance.showVideoDialog();
    }

    public static Context getActivityContext(EmrRecordDetailActivity instance) {
        return instance.mContext;
    }

    public static FullscreenChromeClient getChromeClient(EmrRecordDetailActivity instance) {
        return instance.chromeClient;
    }

    public static boolean isFullscreen(EmrRecordDetailActivity instance) {
        return instance.inFullscreen;
    }

    public static Dialog getVideoDialog(EmrRecordDetailActivity instance) {
        return instance.videoPlayDialog;
    }

    public static Handler getHandler(EmrRecordDetailActivity instance) {
        return instance.handler;
    }

    public static View getHeaderView(EmrRecordDetailActivity instance) {
        return instance.headerView;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emr_live_detail_activity);

        mContext = this;

        api = new AccountApi(mContext);

        meetingId = "" + getIntent().getLongExtra("meetingid", 0L);

        initViews();

        bindListeners();

        // Kept in a field so onDestroy can cancel it before its result reaches a destroyed
        // WebView.
        loadTask = new LoadDetailTask();
        loadTask.execute();
    }

    private void initViews() {
        bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom);
        headerView = findViewById(R.id.header);

        // 初始化头部标题
        setHeaderTitle(R.id.tv_header_title, "会议详细");

        backButton = (Button) findViewById(R.id.btn_header_left);
        backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);

        progressView = findViewById(R.id.progress);

        webView = (WebView) findViewById(R.id.wv_content);

        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object under the global name "newslistener"; the bridge methods
        // run on a WebView thread, not the main thread.
        webView.addJavascriptInterface(new WebJsInterface(mContext), "newslistener");
        // Stored in a field so onBackPressed and releaseWebView can leave fullscreen through the
        // same client.
        chromeClient = new FullscreenChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new RecordDetailWebViewClient(this));
    }

    private void bindListeners() {
        bottomLayout.setOnClickListener(new RecordGameClickListener(this));
        backButton.setOnClickListener(new RecordBackClickListener(this));

    }

    private void renderContent() {
        BufferedReader br = null;
        // 这个是用来匹配跟img标签相关的字符串
        String html = record.description.replace("\r\n", "");
        // Matches only self-closed tags, so `<img src="a.png" />` becomes `<img src="a.png"
        // onload='resizeImage(this);' onclick='openImage(this.src)' />`, while `<img src="a.png">`
        // passes through unchanged.
        Pattern m = Pattern.compile("<img ([^>]+)/>");
        Matcher matcher = m.matcher(html);
        boolean rs = matcher.find();
        // StringBuffer is the type Matcher.appendReplacement and appendTail accept here;
        // appendTail copies the text after the last match.
        StringBuffer result = new StringBuffer();
        while (rs) {
            matcher.appendReplacement(result,
                    "<img " + matcher.group(1) + " onload='resizeImage(this);' onclick='openImage(this.src)' />");
            rs = matcher.find();
        }
        matcher.appendTail(result);
        html = result.toString();

        if (html == null) {
            html = "";
        }
        InputStreamReader isr = null;
        try {
            // The template ships in assets; each line is read, its placeholder filled, and the
            // lines are joined without newlines.
            isr = new InputStreamReader(getResources().getAssets().open("emr_record_detail/message_content.html"));
            br = new BufferedReader(isr);
            StringBuffer buffer = new StringBuffer();
            String line;
            // A meeting without a video still gets its title and text; only the video tag is left out.
            while ((line = br.readLine()) != null) {
                // A placeholder is replaced only when it starts after column zero, and only the
                // first one found in this order (title, content, video) on a given line.
                if (line.indexOf("${NewsTitle}") > 0) {
                    // The title is HTML-escaped so any markup in it shows as text, while the
                    // content is inserted as raw HTML.
                    line = line.replace("${NewsTitle}", TextUtils.htmlEncode(record.title));
                } else if (line.indexOf("${NewsContent}") > 0) {
                    line = line.replace("${NewsContent}", html);
                } else if (line.indexOf("${NewsImgVideo}") > 0) {
                    if (!TextUtils.isEmpty(record.videoUrl)) {
                        // preload="none" keeps the video from loading until the user plays it.
                        // String.valueOf turns a null thumbnail into the text "null".
                        line = line.replace("${NewsImgVideo}", "<video id=\"video_1\" width=\"100%\" style='display:block' preload=\"none\" controls='controls' "
                                + "src='" + TextUtils.htmlEncode(record.videoUrl) + "' poster='"
                                + TextUtils.htmlEncode(String.valueOf(record.videoThumb)) + "' />");
                    } else {
                        line = line.replace("${NewsImgVideo}", "");
                    }
                }
                buffer.append(line);
            }

            // A null base URL means relative links in the description are not resolved against any
            // site.
            webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);

        } catch (Exception e) {
            // Any read or template failure is only logged, and the WebView is left without
            // content.
            Log.e("xxx", String.valueOf(e.getMessage()));
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                Log.e("xxx", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bean", record);
        webView.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView's onPause and onResume are reached by reflection and follow the activity's
        // lifecycle.
        setWebViewPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setWebViewPaused(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setWebViewPaused(false);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves video fullscreen; only a second press closes the activity.
        if (chromeClient != null && inFullscreen) {
            chromeClient.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hiding the custom view first puts the WebView back in its parent before it is destroyed.
        releaseWebView();
        if (loadTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so handleResult
            // does not run after this.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (videoPlayDialog != null) {
            videoPlayDialog.dismiss();
            videoPlayDialog = null;
        }
    }

    private void releaseWebView() {
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    // 通过反射调用WebView的onPause/onResume
    private void setWebViewPaused(boolean isPause) {
        try {
            // Any exception is swallowed, so a failed pause or resume leaves the WebView as it was
            // without notice.
            Class<?> c = Class.forName("android.webkit.WebView");
            Method m = c.getMethod(isPause ? "onPause" : "onResume", (Class[]) null);
            m.invoke(webView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    // Js回调类，用来作为与原生的接口被html页面调用
    public class WebJsInterface {
        /**
         * Exposes the outer activity to code that holds the bridge object.
         */
        public final EmrRecordDetailActivity activity = EmrRecordDetailActivity.this;

        public WebJsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void openImage(String url) {

        }

        @JavascriptInterface
        public int getTextSize() {
            // Always reports size 1 to the page.
            return 1;
        }


        /**
         * 设置H5播放视频时候的播放状态
         */
        @JavascriptInterface
        public void setHtml5VideoState(String html5VideoState) {
            // "playing" marks the video as running. "play" depends on the network type. Every
            // other event marks it stopped and is then checked for fullscreen changes.
            if ("playing".equals(html5VideoState)) {
                videoState = 1;
            } else if ("play".equals(html5VideoState)) {
                int networkType = AppUtils.getNetworkType(mContext);
                // On any network type other than 1, the dialog lets the user confirm first; on
                // type 1 playback goes ahead through RecordAutoPlayRunnable.
                if (networkType != 1) {
                    if (getPlayState(EmrRecordDetailActivity.this) == 0) {
                        // The page calls on its own thread; the dialog is shown on the main one.
                        getHandler(EmrRecordDetailActivity.this).post(new Runnable() {
                            public void run() {
                                showVideoDialog();
                            }
                        });
                    }
                } else {
                    videoState = 1;
                    getHandler(EmrRecordDetailActivity.this).post(new RecordAutoPlayRunnable(this));
                }
            } else {
                videoState = 0;

                // These events toggle the flag, so two "fullscreenchange" events in a row give 1
                // and then 0. The webkit begin and end events set it directly.
                if ("webkitfullscreenchange".equals(html5VideoState) || "fullscreenchange".equals(html5VideoState)) {
                    if (fullscreenFlag == 0) {
                        fullscreenFlag = 1;
                    } else {
                        fullscreenFlag = 0;
                    }
                } else if ("webkitbeginfullscreen".equals(html5VideoState)) {
                    fullscreenFlag = 1;
                } else if ("webkitendfullscreen".equals(html5VideoState)) {
                    fullscreenFlag = 0;
                }


                // The current window flags are read here and passed to the runnable, which then
                // runs on the main thread.
                int windowFlags = getWindow().getAttributes().flags;
                if (fullscreenFlag == 1) {
                    getHandler(EmrRecordDetailActivity.this).post(new RecordFullscreenRunnable(this, windowFlags));
                } else {
                    getHandler(EmrRecordDetailActivity.this).post(new RecordExitFullscreenRunnable(this));
                }

            }

            // 如果正在播放视频，则保持屏幕高亮
            if (videoState == 1) {
                // The lock is acquired on each state-1 call and released on each other call, and
                // only when a lock object exists.
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            } else if (wakeLock != null) {
                wakeLock.release();
            }
        }

        @JavascriptInterface
        public void setHtml5VideoTime(long time) {
            // Stores the page-reported playback time; the shown code does not read it back.
            videoTime = time;
        }
    }

    /**
     * 支持全屏的WebChromeClient
     * 支持视频播放
     */
    private FullscreenChromeClient chromeClient;

    /**
     * Replaces the WebView with the video's fullscreen view in the same parent, and closes the
     * video when MediaPlayer reports completion or an error.
     */
    public class FullscreenChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        private FullscreenChromeClient() {
            super();
            customView = null;
            customViewCallback = null;
        }

        private View customView = null;
        private CustomViewCallback customViewCallback = null;

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            // The dialog cannot be cancelled, so the JsResult is settled only through the OK
            // listener; returning true tells the WebView that the app shows the alert.
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("javaScript dialog").setMessage(message).setPositiveButton(android.R.string.ok, new JsResultConfirmListener(this, result))
                    .setCancelable(false).create().show();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while a callback is held does not add the new view. It only tells
            // the WebView to hide through the held callback and clears it, and customView stays
            // attached until onHideCustomView.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            } else {
                // The WebView leaves its parent and the video view is appended to that same
                // parent, so the header and bottom bar stay in place.
                ViewGroup parent = (ViewGroup) getWebView(EmrRecordDetailActivity.this).getParent();
                parent.removeView(getWebView(EmrRecordDetailActivity.this));
                parent.addView(view);
                customView = view;
                customViewCallback = callback;
                inFullscreen = true;
            }
        }

        @Override
        public void onHideCustomView() {
            // inFullscreen is reset even when no custom view exists, so back press and onDestroy
            // can call this at any time.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                // addView appends, so the WebView returns as the parent's last child.
                parent.addView(getWebView(EmrRecordDetailActivity.this));
                customView = null;
            }
            inFullscreen = false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
            onHideCustomView();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            onHideCustomView();
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }
    }

    class LoadDetailTask extends AsyncTask<Object, Void, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes background writes
         * visible to onPostExecute.
         */
        private boolean hasNetwork = false;
        private Exception exception;

        @Override
        protected String doInBackground(Object... params) {
            return fetchDetail(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String fetchDetail(Object... params) {
            String responseBody = null;
            try {
                // Type 0 is taken as no network, and the request is skipped.
                int networkType = AppUtils.getNetworkType(mContext);

                if (networkType == 0) {
                    hasNetwork = false;
                } else {
                    hasNetwork = true;

                    // Blocking network call; it runs only on the background thread.
                    responseBody = api.getMeetingDetail(meetingId);
                }
            } catch (Exception e) {
                exception = e;
            }
            return responseBody;
        }

        protected void handleResult(String result) {
            // Checks run in order: no network, then a request exception, then parsing. An empty
            // body or a "success" that is not true shows nothing at all.
            if (!hasNetwork) {
                showToast("没有网络连接......");
            } else if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // 解析json
                        JSONObject json = new JSONObject(result);
                        if (json.optBoolean("success")) {

                            // 封装数据
                            JSONObject jsonMeeting = json.optJSONObject("data");

                            // Replaces any earlier record. renderContent reads title, description,
                            // videoUrl and videoThumb from it.
                            record = new Meeting(jsonMeeting);

                            renderContent();
                        }
                    } catch (Exception e) {
                        showToast(e.getMessage());
                    }
                }
            }
        }
    }

    private void showVideoDialog() {
        // Each call builds a new dialog and stores it in the field, so onDestroy can dismiss the
        // latest one.
        videoPlayDialog = new Dialog(mContext, R.style.dialog_translucent);
        Window dialogWindow = videoPlayDialog.getWindow();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.alpha = 1.0f;
        dialogWindow.setAttributes(layoutParams);
        // 宽度和高度
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, layoutParams.height);
        // 设置点击外围是否解散
        videoPlayDialog.setCanceledOnTouchOutside(true);

        LayoutInflater factory = LayoutInflater.from(mContext);
        View viewStatusdialog = factory.inflate(R.layout.dialog_video_play, null);
        TextView cancelBtn = (TextView) viewStatusdialog.findViewById(R.id.tv_cancel);
        TextView confirmBtn = (TextView) viewStatusdialog.findViewById(R.id.tv_confirm);
        // The cancel and confirm buttons get listeners bound to this activity. The dialog closes
        // on an outside touch without either listener running.
        cancelBtn.setOnClickListener(new RecordPauseClickListener(this));
        confirmBtn.setOnClickListener(new RecordPlayClickListener(this));
        videoPlayDialog.setContentView(viewStatusdialog);
        videoPlayDialog.show();
    }

}
