/*
 * Shows one literature record, whose id and launch source come from the intent extras, and lets
 * the user favorite it, share it or download its full text. On create it reads the user token,
 * picks a share helper by app package, shows the marked icon if a local mark exists, and starts
 * DetailTask. DetailTask fetches the record, fills the title, source and summary (Chinese
 * preferred, English as fallback), and either builds a download row for the full text or removes
 * the download section. After that it starts an AddCreditTask. FavoriteTask keeps the server
 * state, the checked flag, the toolbar icon and the local mark rows in step. The download helpers
 * and static accessors serve the listener classes, which drive the checks, the re-download dialog
 * and saveDownload.
 */
package cn.dorvebex.palmlib.horizon.literature;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseShareActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;

import com.baidu.mobstat.StatService;

import java.util.Date;

import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.AddCreditTask;
import unnamed.AppConfig;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.AppShareHelper;
import unnamed.ArticleDetail;
import unnamed.CacheDbHelper;
import unnamed.DateFormatUtil;
import unnamed.DbFactory;
import unnamed.DialogUtils;
import unnamed.DownloadItem;
import unnamed.AppUtils;
import unnamed.LiteratureBackClickListener;
import unnamed.LiteratureCommentClickListener;
import unnamed.LiteratureDismissClickListener;
import unnamed.LiteratureDownloadClickListener;
import unnamed.LiteratureDownloadsClickListener;
import unnamed.LiteratureRefreshClickListener;
import unnamed.LiteratureRetryClickListener;
import unnamed.LiteratureShareClickListener;
import unnamed.LiteratureInfo;
import unnamed.ProgressRecord;

/**
 * 文献详细
 *
 */
public class LiteratureDetailActivity extends BaseShareActivity {

    private String    logTag        = LiteratureDetailActivity.class.getSimpleName();
    private Context   context;
    private CacheDbHelper    cache;
    private String    source;
    private String    userToken;
    private DetailTask    loadTask;
    /**
     * Not read in this class; the listener classes read and write it through getPendingId and
     * setPendingId.
     */
    private long      pendingId     = 0;
    /**
     * Re-download confirmation dialog, held so onDestroy can dismiss it.
     */
    private Dialog    dialog;

    /* 参数 */
    //文献 id
    private long literatureId;

    /* 接口返回数据 */
    private ArticleDetail         literatureDetail;
    private FavoriteTask          favoriteTask;
    private AddCreditTask        attachmentTask;
    private AddCreditTask        relatedTask;

    /* 界面布局相关 */
    private ProgressBar   progressBar;
    private TableLayout   contentLayout;
    private Button        leftButton;
    private Button        rightButton;
    private TextView      titleView;
    private TextView      sourceView;
    private TextView      contentView;
    private View          dividerView;
    private TableLayout   downloadTable;
    private TextView      downloadView;
    private TextView      markView;
    private TextView      shareView;

    /**
     * Without extras, literatureId stays 0 and source stays null. The content view must be set
     * before initViews looks up views. If the package matches neither name, no share helper is
     * assigned here.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        Bundle b = getIntent().getExtras();
        if (b != null) {
            source = b.getString("from");
            literatureId = b.getLong("literature_id");
        }
        setContentView(AppResources.Layout.horizon_literature_detail);
        context = this;
        // Falls back to an empty token when the preference is missing.
        userToken = AppPrefs.userConfig.getString("user.token", "");
        String appPackageName = getApplicationContext().getPackageName();
        if (appPackageName.equals(getResources().getString(AppResources.string.package_name_palmheart))) {
            shareHelper = AppShareHelper.createApi(LiteratureDetailActivity.this, getResources().getString(AppResources.string.tencent_mm_appid_heart));
        } else if (appPackageName.equals(getResources().getString(AppResources.string.package_name_palmneuro))) {
            shareHelper = AppShareHelper.createApi(LiteratureDetailActivity.this, getResources().getString(AppResources.string.tencent_mm_appid_neuro));
        }
        initViews();
        bindListeners();
        try {
            cache = DbFactory.getDbHelper(context);
            // Sets the marked icon from the local DB before the server reply arrives. The key
            // shape (4, 0, id, 0) matches the deleteMark call in FavoriteTask.
            if (cache.existsMark(4, 0, literatureId, 0l)) {
                markView.setBackgroundResource(AppResources.DrawableRes.horizon_toolbar_marked_n);
            }
        } catch (Exception e) {
            // Cache errors are shown but do not stop the detail load.
            showToast(e.getMessage());
        }
        loadTask = new DetailTask();
        loadTask.execute();
    }

    /**
     * Dismissing the dialog and cancelling every task keeps callbacks from running against a
     * destroyed activity. Each task reference is cleared after it is cancelled.
     */
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (attachmentTask != null) {
            attachmentTask.cancel(true);
            attachmentTask = null;
        }
        if (relatedTask != null) {
            relatedTask.cancel(true);
            relatedTask = null;
        }
        if (favoriteTask != null) {
            favoriteTask.cancel(true);
            favoriteTask = null;
        }
    }

    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "文献详细页");
    }

    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "文献详细页");
    }

    /**
     * Only for launches from the push source: the first back press (repeats and key-up ignored)
     * starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity. All other keys
     * and sources get the default handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && "push_service".equals(source) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            Intent mIntent = new Intent(context, HomeActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void initViews() {
        setHeaderTitle(AppResources.Id.tv_header_title, "文献");
        progressBar = (ProgressBar) findViewById(AppResources.Id.progress);
        leftButton = (Button)findViewById(AppResources.Id.btn_header_left);
        leftButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (Button) findViewById(AppResources.Id.btn_header_right);
        rightButton.setText("评论");
        rightButton.setVisibility(View.VISIBLE);
        contentLayout = (TableLayout) findViewById(AppResources.Id.layout_all);
        titleView = (TextView) findViewById(AppResources.Id.tv_title);
        sourceView = (TextView) findViewById(AppResources.Id.tv_source);
        contentView = (TextView) findViewById(AppResources.Id.tv_content);
        dividerView = findViewById(AppResources.Id.view_divider_download_top);
        downloadTable = (TableLayout) findViewById(AppResources.Id.table_download);
        downloadView = (TextView) findViewById(AppResources.Id.tv_down);
        // The download entry is always shown; the DetailTask later removes only the attachment
        // table when there is no full text.
        downloadView.setVisibility(View.VISIBLE);
        markView = (TextView) findViewById(AppResources.Id.tv_mark);
        shareView = (TextView) findViewById(AppResources.Id.tv_share);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new LiteratureBackClickListener(this));
        rightButton.setOnClickListener(new LiteratureCommentClickListener(this));
        downloadView.setOnClickListener(new LiteratureDownloadsClickListener(this));
        shareView.setOnClickListener(new LiteratureShareClickListener(this));
        markView.setOnClickListener(new LiteratureRefreshClickListener(this));
    }

    /**
     * One listener is shared by every attachment button; each button tells it which DownloadItem
     * it holds through its tag.
     */
    private View.OnClickListener attachmentClickListener = new LiteratureDownloadClickListener(this);

    /**
     * Fetches the detail JSON in the background, then parses it and fills the views on the UI
     * thread.
     */
    class DetailTask extends AsyncTask {
        private Exception error;

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Object[] params) {
            String result = null;
            try {
                result = ApiRequests.getLiteratureInfo(userToken, literatureId, AppConfig.proBranch);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            String result = (String) o;
            progressBar.setVisibility(View.GONE);
            // A network error shows a toast, and an empty reply returns silently; in both cases
            // contentLayout is never made visible here.
            if (error != null) {
                showToast(error.getMessage());
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Expected reply: a success flag, msg on failure, and info holding data plus an
                // iscollect flag.
                if (!jsonObject.optBoolean("success")) {
                    String msg = jsonObject.optString("msg");
                    showToast(msg);
                    return;
                }
                JSONObject info = jsonObject.optJSONObject("info");
                // A missing info object makes this line throw; the catch below turns that into the
                // network-error toast.
                JSONObject distant = info.optJSONObject("data");
                literatureDetail = new ArticleDetail(distant);
                // The server's favorite state, false when absent; FavoriteTask later flips it.
                literatureDetail.checked = info.optBoolean("iscollect", false);
            } catch (Exception e) {
                Log.e(logTag, String.valueOf(e.getMessage()));
                showToast("网络错误");
                return;
            }
            // This only switches the icon to marked; an icon already marked from the local mark in
            // onCreate stays marked.
            if (getLiteratureDetail().checked) {
                markView.setBackgroundResource(AppResources.DrawableRes.horizon_toolbar_marked_n);
            }
            String textCn = getLiteratureDetail().getTitleCn();
            if (TextUtils.isEmpty(textCn)) {
                titleView.setText(getLiteratureDetail().getTitleEn());
            } else {
                titleView.setText(textCn);
            }
            sourceView.setText(getLiteratureDetail().getSource());
            textCn = getLiteratureDetail().getSummaryCn();
            if (TextUtils.isEmpty(textCn)) {
                contentView.setText(getLiteratureDetail().getSummaryEn());
            } else {
                contentView.setText(textCn);
            }
            DownloadItem download = getLiteratureDetail().getFullText();
            // Without full text, the divider and download table are removed from the layout rather
            // than hidden.
            if (download == null) {
                contentLayout.removeView(dividerView);
                contentLayout.removeView(downloadTable);
            } else {
                TableRow row = (TableRow) LayoutInflater.from(context)
                        .inflate(AppResources.Layout.horizon_guideline_attachment_item, downloadTable, false);
                TextView title = (TextView) row.findViewById(AppResources.Id.tv_file_name);
                title.setText(download.getPdfPath());
                TextView size = (TextView) row.findViewById(AppResources.Id.tv_file_size);
                size.setText(download.getTitle());
                Button action = (Button) row.findViewById(AppResources.Id.btn_icon_pdf);
                // The tag is how attachmentClickListener learns which item was tapped.
                action.setTag(download);
                action.setOnClickListener(attachmentClickListener);
                downloadTable.addView(row);
            }
            contentLayout.setVisibility(View.VISIBLE);
            // Credit is requested only after the detail has been shown successfully.
            attachmentTask = new AddCreditTask(context, 5, 4, LiteratureDetailActivity.this.getLiteratureId());
            attachmentTask.execute();
        }
    }

    /**
     * 判断是否有可供下载的文件且存储卡可用
     */
    private boolean checkDownloadable()
    {
        boolean desired = false;
        if (getLiteratureDetail().getFullText() == null) {
            showToast("没有可供下载的文件");
        } else if (!AppUtils.isExternalStorageMounted()) {
            showToast(AppUtils.getSdcardErrorMessage());
        } else {
            desired = true;
        }
        return desired;
    }

    /**
     * 判断是否已经下载文献（根据文献 id、文献格式）
     */
    private long queryDownloadId(String pdfUrl)
    {
        // Looks up an existing offline record for this literature and URL; saveDownload treats 0
        // as no record.
        return cache.findOfflineDataId(4, getLiteratureId(), 0, pdfUrl);
    }

    /**
     * 下载记录已存在时，询问是否重新下载
     */
    private void confirmRedownload(View widget, long did, String url)
    {
        // Stored in the dialog field, so onDestroy can dismiss it; the retry listener receives the
        // existing record id and URL.
        dialog = DialogUtils.createMessageDialog(context, "下载文献",
                "本文献的下载记录已存在，是否重新下载？", null, null,
                new LiteratureRetryClickListener(this, did, url), new LiteratureDismissClickListener(this));
        dialog.show();
    }

    /**
     * 保存离线记录并开始下载
     */
    private void saveDownload(View widget, long downloadId, String extensionType)
    {
        // An empty extension type aborts before the button is disabled.
        if (TextUtils.isEmpty(extensionType))
        {
            return;
        }
        // Disabling the tapped button stops repeat taps from starting duplicate downloads.
        widget.setEnabled(false);
        LiteratureInfo offline;
        // Id 0 inserts a new offline record, and any other id resets the existing one. For
        // example, an insert returning 12 starts the download, while a non-positive result shows
        // the error toast.
        if (downloadId == 0)
        {
            //下载记录不存在，插入新的离线记录
            offline = new LiteratureInfo();
            offline.setCategory(AppConfig.proBranch);
            offline.setTitle(AppConfig.proBranchName);
            offline.setStatus(4);
            offline.setLevel(0);
            offline.setCreateTime(getLiteratureId());
            offline.setUpdateTime(0);
            offline.setAuthor(titleView.getText().toString());
            offline.setPdfUrl(getLiteratureDetail().getFullText().getPdfPath());
            offline.setAbstractText(getLiteratureDetail().getPubDate());
            offline.setType(1);
            offline.setKeywords(extensionType);
            downloadId = cache.insertOfflineData(offline);
            offline.setId(downloadId);
        }
        else
        {
            //下载记录已存在，重设下载状态
            cache.resetOfflineDownload(downloadId);
            // The record is read back after the reset, so the download manager gets the stored
            // fields.
            offline = cache.getOfflineData(4, getLiteratureId(), 0);
        }
        if (downloadId <= 0)
        {
            showToast("保存文献离线信息时有错误");
        }
        else
        {
            showToast("文献下载开始");
            AppApplication.instance.getDownloadManager().startDownload(offline);
        }
    }

    public ArticleDetail getLiteratureDetail()
    {
        return this.literatureDetail;
    }

    public long getLiteratureId()
    {
        return this.literatureId;
    }

    /**
     * Static accessors let the listener classes reach private state and helpers.
     */
    public static ArticleDetail getLiteratureDetail(LiteratureDetailActivity a) { return a.literatureDetail; }
    public static long getLiteratureId(LiteratureDetailActivity a) { return a.literatureId; }
    public static String getSource(LiteratureDetailActivity a) { return a.source; }
    public static Context getContext(LiteratureDetailActivity a) { return a.context; }
    public static CacheDbHelper getCache(LiteratureDetailActivity a) { return a.cache; }
    public static Dialog getDialog(LiteratureDetailActivity a) { return a.dialog; }
    public static void setDialog(LiteratureDetailActivity a, Dialog d) { a.dialog = d; }
    public static long getPendingId(LiteratureDetailActivity a) { return a.pendingId; }
    public static void setPendingId(LiteratureDetailActivity a, long id) { a.pendingId = id; }
    public static FavoriteTask getFavoriteTask(LiteratureDetailActivity a) { return a.favoriteTask; }
    public static void setFavoriteTask(LiteratureDetailActivity a, FavoriteTask t) { a.favoriteTask = t; }
    public static long queryDownloadId(LiteratureDetailActivity a, String url) { return a.queryDownloadId(url); }
    public static boolean checkDownloadable(LiteratureDetailActivity a) { return a.checkDownloadable(); }
    public static void confirmRedownload(LiteratureDetailActivity a, View v, long id, String url) { a.confirmRedownload(v, id, url); }
    public static void saveDownload(LiteratureDetailActivity a, View v, long id, String url) { a.saveDownload(v, id, url); }
    public static void showMessage(LiteratureDetailActivity a, String msg) { a.showToast(msg); }

    /**
     * Asks the server to toggle the favorite state, then mirrors the result locally. The same
     * request is sent for both adding and cancelling.
     */
    public class FavoriteTask extends AsyncTask {
        private long literatureId;
        private Exception error;

        public FavoriteTask(long literatureId) {
            this.literatureId = literatureId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String result = null;
            try {
                result = ApiRequests.requestLiteratureCollect(userToken, literatureId);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (error != null) {
                showToast(error.getMessage());
                return;
            }
            String jsonContent = (String) o;
            if (TextUtils.isEmpty(jsonContent)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonContent);
                boolean success = jsonObject.optBoolean("success");
                // A failed reply is only logged, so the flag, icon and local marks stay unchanged.
                if (!success) {
                    String errInfo = jsonObject.optString("msg");
                    Log.e(logTag, errInfo);
                } else {
                    // The direction comes from checked before this reply: unchecked means the
                    // favorite was just added, so a mark row is inserted; checked means it was
                    // cancelled, so the row is deleted. Requires literatureDetail to be loaded.
                    if (!getLiteratureDetail().checked) {
                        showToast("收藏成功");
                        getLiteratureDetail().checked = true;
                        markView.setBackgroundResource(AppResources.DrawableRes.horizon_toolbar_marked_n);
                        ProgressRecord mark = new ProgressRecord();
                        mark.setCount(4);
                        mark.setEndTime(0);
                        mark.setStatus(AppConfig.proBranch);
                        mark.setName(AppConfig.proBranchName);
                        // The id is cast to int here and in the deleteMark call below, so both use
                        // the same value.
                        mark.setLevel((int) getLiteratureId());
                        mark.setStartTime(0);
                        mark.setUrl(titleView.getText().toString());
                        // The mark's time is stored as formatted text at the moment the reply is
                        // handled.
                        mark.setPath(DateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        cache.insertMark(mark);
                    } else {
                        showToast("收藏已取消");
                        getLiteratureDetail().checked = false;
                        markView.setBackgroundResource(AppResources.DrawableRes.horizon_toolbar_mark);
                        cache.deleteMark(4, 0, (int) getLiteratureId(), 0);
                    }
                }
            } catch (Exception e) {
                // Parse errors are only logged, with no toast.
                Log.e(logTag, String.valueOf(e.getMessage()));
            }
        }
    }

}
