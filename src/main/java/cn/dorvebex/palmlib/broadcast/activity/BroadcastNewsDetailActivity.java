/*
 * Shows one broadcast news item inside a WebView and lets the user share it, comment on it and
 * toggle it as a favourite. onCreate reads the news ID and branch from the launching Intent, then
 * runs NewsDetailTask, which fetches JSON off the main thread and fills an HTML asset template
 * before loading it into the WebView. Favourite toggling goes through CollectNewsTask, which is
 * handed to the activity via setCollectTask so that onDestroy can cancel it with the other tasks.
 * The static accessors let the header and toolbar click listeners reach the activity's private
 * state.
 */
package cn.dorvebex.palmlib.broadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.android.activity.ViewImageActivity;
import cn.dorvebex.android.activity.ViewVideoActivity;
import cn.dorvebex.palmlib.BaseShareActivity;

import com.baidu.mobstat.StatService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AddCreditTask;
import unnamed.CacheDbHelper;
import unnamed.AppResources;
import unnamed.AppShareHelper;
import unnamed.DateUtils;
import unnamed.DbFactory;
import unnamed.NewsCommentClickListener2;
import unnamed.NewsDetailCloseListener;
import unnamed.NewsItem2;
import unnamed.NewsRefreshClickListener2;
import unnamed.NewsShareClickListener;
import unnamed.AppPrefs;
import unnamed.ProgressRecord;

public class BroadcastNewsDetailActivity extends BaseShareActivity {
    private final static String TAG = BroadcastNewsDetailActivity.class.getName();

    // 网络任务
    private NewsDetailTask detailTask;
    private AddCreditTask logTask;
    // 收藏数据库
    private CacheDbHelper collectDao;
    private AddCreditTask pendingTask;
    private CollectNewsTask collectTask;
    private AccountApi newsApi;
    // 新闻详情
    private NewsItem2 newsDetail;
    // 分类ID
    private Integer branchId;
    // 分类名称
    private String branchName;
    // 新闻ID
    private long newsId;
    // 收藏记录ID
    private String token;
    private Button backButton, commentButton;
    private View progressView;
    private Context context;
    private WebView webView;
    private TextView shareText, markText;
    /**
     * Module code passed as-is to the favourite record, to deleteMark and to AddCreditTask, so all
     * three refer to the same module.
     */
    private int moduleType = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.broadcast_news_detail);
        // 获取Intent传值
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt yields 0 when the key is absent, but if there are no extras at all branchId
            // stays null and newsId stays 0.
            branchId = extras.getInt("branch_id");
            branchName = extras.getString("branch_name");
            newsId = extras.getLong("newsid");
        }
        context = this;
        newsApi = new AccountApi(context);
        // Sent with every server request. An empty string is used when no user token has been
        // saved.
        token = AppPrefs.userConfig.getString("user.token", "");
        // A failure to open the database is only toasted, so collectDao can be null later when a
        // favourite is saved or removed.
        try {
            collectDao = DbFactory.getDbHelper(getApplicationContext());
        } catch (Exception e) {
            showToast(e.getMessage());
        }
        // The share API is built with the app ID that matches the running package. For any other
        // package the shareHelper field is not assigned here.
        String packageName = this.getApplicationContext().getPackageName();
        if (packageName.equals(getResources().getString(AppResources.string.package_name_palmheart))) {
            shareHelper = AppShareHelper.createApi(this, getResources()
                    .getString(AppResources.string.tencent_mm_appid_heart));
        } else if (packageName.equals(getResources().getString(AppResources.string.package_name_palmneuro))) {
            shareHelper = AppShareHelper.createApi(this, getResources()
                    .getString(AppResources.string.tencent_mm_appid_neuro));
        }
        // 初始化控件
        initViews();
        // 绑定按钮事件
        bindListeners();
        // 执行网络任务
        detailTask = new NewsDetailTask(newsId);
        // The task is kept in a field so onDestroy can cancel it if the activity closes before the
        // response arrives.
        detailTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel Pending Task
        if (pendingTask != null) {
            // cancel(true) makes AsyncTask skip onPostExecute, so a finished request will not
            // touch views of a destroyed activity.
            pendingTask.cancel(true);
            pendingTask = null;
        }
        if (logTask != null) {
            logTask.cancel(true);
            logTask = null;
        }
        // Cancel Pending Task
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        if (collectTask != null) {
            collectTask.cancel(true);
            collectTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same page name, so they pair up as one visit
        // in the statistics.
        StatService.onPageStart(context, "波音站新闻详细页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "波音站新闻详细页");
    }

    // 初始化UI控件
    private void initViews() {
        // 设置Header上的标题
        TextView titleText = (TextView) findViewById(AppResources.ViewIds.tv_header_title);
        titleText.setText(AppResources.string.broadcast);
        // 设置返回按钮
        backButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
        backButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);
        // 评论按钮
        commentButton = (Button) findViewById(AppResources.ViewIds.btn_header_right);
        commentButton.setText("评论");
        commentButton.setVisibility(View.VISIBLE);
        // 数据加载容器
        progressView = findViewById(AppResources.ViewIds.progress);
        // 显示新闻页面
        webView = (WebView) findViewById(AppResources.ViewIds.wv_content);
        // JavaScript is needed because the rewritten img tags and the video thumbnail call
        // resizeImage, openImage and openVideo from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to page scripts under the name "newslistener", so page code calls
        // newslistener.openImage(url) and similar.
        webView.addJavascriptInterface(new JsInterface(context), "newslistener");
        // 初始化新闻详细页底部功能按钮栏
        markText = (TextView) findViewById(AppResources.ViewIds.tv_mark);
        shareText = (TextView) findViewById(AppResources.ViewIds.tv_share);
    }

    // 详细页点击事件监听器
    private void bindListeners() {
        // Header区域
        backButton.setOnClickListener(new NewsDetailCloseListener(this));
        commentButton.setOnClickListener(new NewsCommentClickListener2(this));
        // 底部分享按钮
        shareText.setOnClickListener(new NewsShareClickListener(this));
        // 收藏按钮
        markText.setOnClickListener(new NewsRefreshClickListener2(this));
    }

    /**
     * 异步任务AsyncTask获取新闻详细信息
     */
    class NewsDetailTask extends AsyncTask {
        /**
         * Kept as a copy so the request uses the ID passed at creation time.
         */
        private long newsId;
        /**
         * Set on the background thread and read in showDetail on the main thread. When set, the
         * toast replaces all rendering.
         */
        private Exception error;

        NewsDetailTask(long newsId) {
            this.newsId = newsId;
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread. It returns the raw response string, or null if the API
            // call threw.
            return fetchDetail(objects);
        }

        protected String fetchDetail(Object... params) {
            String jsonStr = null;
            try {
                jsonStr = newsApi.getBroadcastInfo(token, newsId);
            } catch (Exception e) {
                error = e;
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(Object o) {
            showDetail((String) o);
        }

        // JSON数据解析并填充控件
        protected void showDetail(String jsonStr) {
            // The spinner is hidden first, so it disappears on error and on empty responses as
            // well.
            progressView.setVisibility(View.GONE);
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(jsonStr)) {
                // 解析JSON数据
                try {
                    final JSONObject obj = new JSONObject(jsonStr);
                    // Only the "info" object of the response is used. A JSONException here is
                    // logged, and newsDetail keeps its previous value.
                    newsDetail = new NewsItem2(obj.getJSONObject("info"));
                    if (getNewsDetail(BroadcastNewsDetailActivity.this).collected) { // 收藏状态
                        markText.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_marked_n);
                    }
                    // CRLF pairs are removed so the image regex below sees tags that were split
                    // across lines as one run of text.
                    String content = BroadcastNewsDetailActivity.this.getNewsDetail(BroadcastNewsDetailActivity.this).content.replace("\r\n", "");
                    if (!TextUtils.isEmpty(content)) {
                        // 查找所有包含图片标签的字符串
                        Pattern p = Pattern.compile("<img ([^>]+)/>");
                        Matcher m = p.matcher(content);
                        boolean result = m.find();
                        StringBuffer sb = new StringBuffer();
                        while (result) {
                            // For example <img src="a.jpg" /> gives group(1) = src="a.jpg" and
                            // becomes <img src="a.jpg"  onload='resizeImage(this);'
                            // onclick='openImage(this.src)' />. quoteReplacement keeps any "$" or
                            // "\" in the attributes from being read as group references.
                            m.appendReplacement(sb, Matcher.quoteReplacement("<img " + m.group(1) + " onload='resizeImage(this);' onclick='openImage(this.src)' />"));
                            result = m.find();
                        }
                        // Copies the text after the last match. Without it, everything after the
                        // final image would be lost.
                        m.appendTail(sb);
                        // 得到处理后的content内容
                        content = sb.toString();
                        // The rewritten HTML is written back into the shared news item, and the
                        // template step below reads it from there.
                        BroadcastNewsDetailActivity.this.getNewsDetail(BroadcastNewsDetailActivity.this).content = content;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
                // 读取新闻详情模板并关联数据
                if (BroadcastNewsDetailActivity.this.getNewsDetail(BroadcastNewsDetailActivity.this) != null) {
                    InputStreamReader inputReader = null;
                    BufferedReader bufReader = null;
                    try {
                        // Reads the template line by line and replaces placeholders in each line.
                        // Lines are joined with no newline between them.
                        inputReader = new InputStreamReader(getResources().getAssets().open("broadcast/news_content.html"));
                        bufReader = new BufferedReader(inputReader);
                        String line = "";
                        StringBuffer buffer = new StringBuffer();
                        NewsItem2 n = BroadcastNewsDetailActivity.this.getNewsDetail(BroadcastNewsDetailActivity.this);
                        while ((line = bufReader.readLine()) != null) {
                            // 新闻标题
                            if (line.indexOf("${NewsTitle}") > 0) {
                                // The title, source and date are HTML-escaped, but the content is
                                // inserted raw because it is markup. Because of the else-if, a
                                // line holding both title and content placeholders only gets the
                                // title replaced.
                                line = line.replace("${NewsTitle}", TextUtils.htmlEncode(n.title));
                                // 新闻内容
                            } else if (line.indexOf("${NewsContent}") > 0) {
                                line = line.replace("${NewsContent}", n.content);
                            }
                            // 来源
                            if (line.indexOf("${copyfrom}") > 0) {
                                line = line.replace("${copyfrom}", TextUtils.htmlEncode(n.source));
                            }
                            // 新闻发布时间
                            if (line.indexOf("${date}") > 0) {
                                line = line.replace("${date}", TextUtils.htmlEncode(n.updatedAt));
                            }
                            // 视频
                            if (line.indexOf("${NewsImgVideo}") > 0) {
                                // A line with the video placeholder is emptied when the item has
                                // no link, so the whole line of template markup is dropped.
                                if (!TextUtils.isEmpty(n.link)) {
                                    // The link is first escaped for a JavaScript string in single
                                    // quotes, then HTML-encoded for the double-quoted onclick
                                    // attribute. The browser decodes the entities before
                                    // JavaScript parses the backslash escapes.
                                    String link = TextUtils.htmlEncode(jsStringContent(n.link));
                                    String thumb = "<img src='" + TextUtils.htmlEncode(n.thumb) + "' width='270' height='200' onclick=\"" + "openVideo('" + link + "')\" />";
                                    // A second image, the play icon from the app assets, is placed
                                    // over the thumbnail and opens the same video.
                                    line = line.replace("${NewsImgVideo}", thumb + "<img style='top:60px; left:100px; z-index:2;' src='file:///android_asset/video_cover.png'  onclick=\"openVideo('" + link + "')\" />");
                                } else {
                                    line = "";
                                }
                            }
                            buffer.append(line);
                        }
                        webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);
                    } catch (Exception e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                    } finally {
                        try {
                            // The InputStreamReader is closed first. Closing the BufferedReader
                            // afterwards closes the same underlying stream again.
                            if (inputReader != null) inputReader.close();
                            if (bufReader != null) bufReader.close();
                        } catch (Exception ee) {
                            Log.e(TAG, String.valueOf(ee.getMessage()));
                        }
                    }
                }
            }
        }

    }

    /**
     * 异步任务调用接口是否收藏
     */
    public class CollectNewsTask extends AsyncTask {
        private long newsId;
        private Exception error;

        public CollectNewsTask(long id) {
            this.newsId = id;
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return collect(args);
        }

        /**
         * 调用接口是否收藏
         */
        protected String collect(Object... args) {

            String jsonStr = null;
            try {
                // The same server call both adds and removes the favourite. The local collected
                // flag decides below which of the two the response is taken as.
                jsonStr = newsApi.collectBroadcastNews(token, newsId);
            } catch (Exception e) {
                error = e;
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        /**
         * 解析并处理返回的收藏结果
         */
        protected void handleResult(String jsonStr) {
            if (error != null) {
                // 连接异常或服务器端异常
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    final JSONObject obj = new JSONObject(jsonStr);
                    // optBoolean gives false when "success" is missing or not a boolean, so such
                    // responses are only logged with "msg".
                    boolean success = obj.optBoolean("success");
                    if (success == false) {
                        String errorCode = obj.optString("msg");
                        Log.e(TAG, errorCode);
                    } else {
                        // When the item was not yet a favourite, it is marked and saved locally
                        // and credit is requested. Otherwise the flag, icon and database row are
                        // reverted.
                        if (!BroadcastNewsDetailActivity.getNewsDetail(BroadcastNewsDetailActivity.this).collected) {
                            showToast("收藏成功");
                            BroadcastNewsDetailActivity.getNewsDetail(BroadcastNewsDetailActivity.this).collected = true;
                            markText.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_marked_n);
                            // 收藏信息写入数据库
                            ProgressRecord pr = new ProgressRecord();
                            pr.setCount(moduleType);
                            pr.setStatus(branchId);
                            pr.setName(branchName);
                            // The cast keeps only the low 32 bits, so an ID above
                            // Integer.MAX_VALUE is stored as a different (possibly negative)
                            // number. The same cast is used at deletion, so the two values still
                            // match.
                            pr.setLevel((int) BroadcastNewsDetailActivity.getNewsId(BroadcastNewsDetailActivity.this));
                            pr.setUrl(BroadcastNewsDetailActivity.getNewsDetail(BroadcastNewsDetailActivity.this).title);
                            pr.setPath(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                            collectDao.insertMark(pr);
                            // 增加积分
                            if (logTask != null) {
                                // A credit request still in flight is cancelled before a new one
                                // is started, so only the latest one runs.
                                logTask.cancel(true);
                            }
                            logTask = new AddCreditTask(BroadcastNewsDetailActivity.getContext(BroadcastNewsDetailActivity.this), 4, moduleType, BroadcastNewsDetailActivity.getNewsId(BroadcastNewsDetailActivity.this));
                            logTask.execute();
                        } else {
                            showToast("收藏已取消");
                            BroadcastNewsDetailActivity.getNewsDetail(BroadcastNewsDetailActivity.this).collected = false;
                            markText.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_mark);
                            // 收藏信息从数据库表中删除
                            collectDao.deleteMark(moduleType, 0, (int) BroadcastNewsDetailActivity.getNewsId(BroadcastNewsDetailActivity.this), 0);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        }
    }

    /**
     * 加载点击图片、视频js接口
     */
    public class JsInterface {

        public JsInterface(Context c) {
            // Writes the outer activity's context field. It is constructed with the activity
            // itself, so the value stays the same.
            context = c;
        }

        @JavascriptInterface
        public void openImage(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent intent = new Intent(getContext(BroadcastNewsDetailActivity.this), ViewImageActivity.class);
            intent.putExtras(bundle);
            getContext(BroadcastNewsDetailActivity.this).startActivity(intent);
        }

        @JavascriptInterface
        public void openVideo(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent intent = new Intent(getContext(BroadcastNewsDetailActivity.this), ViewVideoActivity.class);
            intent.putExtras(bundle);
            getContext(BroadcastNewsDetailActivity.this).startActivity(intent);
        }
    }

    /**
     * Backslashes are escaped first. Otherwise the backslashes added for quotes and line breaks
     * would be doubled. For example a'b becomes a\'b. U+2028 and U+2029 are escaped because they
     * end a line inside JavaScript string literals.
     */
    private static String jsStringContent(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Stores a task started elsewhere, so onDestroy can cancel it, and returns the same task so
     * the caller can execute it.
     */
    public static CollectNewsTask setCollectTask(BroadcastNewsDetailActivity instance, CollectNewsTask task) {
        instance.collectTask = task;
        return instance.collectTask;
    }

    /**
     * Returns null until NewsDetailTask has parsed a response.
     */
    public static NewsItem2 getNewsDetail(BroadcastNewsDetailActivity instance) {
        return instance.newsDetail;
    }

    /**
     * Passes through to the inherited share dialog, so code outside the activity can start a
     * share.
     */
    public static void shareNews(BroadcastNewsDetailActivity aty, Context context, String title, String url,
                                 int requestCode, long newId) {
        aty.showShareDialog(context, title, url, requestCode, newId);
    }

    public static long getNewsId(BroadcastNewsDetailActivity instance) {
        return instance.newsId;
    }

    public static Context getContext(BroadcastNewsDetailActivity instance) {
        return instance.context;
    }

    public static CollectNewsTask getCollectTask(BroadcastNewsDetailActivity instance) {
        return instance.collectTask;
    }
}
