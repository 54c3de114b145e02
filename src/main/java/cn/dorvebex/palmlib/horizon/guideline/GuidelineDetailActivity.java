/*
 * Shows one guideline, or its interpretation or translation chosen by sub type, fetched from the
 * server, and lets the user collect it, share it, comment on it and download its attachments.
 * onCreate reads the intent extras, builds and wires the views, pre-highlights the collect icon
 * from the local mark table, then starts LoadDetailTask. That task's onPostExecute fills the
 * views, builds one row per attachment and starts a credit task. The static accessors hand private
 * fields and helpers to code outside the activity, which receives the instance explicitly.
 * onDestroy dismisses the open dialog and cancels every task still held.
 */
package cn.dorvebex.palmlib.horizon.guideline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseShareActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.DateUtils;
import unnamed.DownloadClickListener;
import unnamed.HomeBackListener;
import unnamed.CommentClickListener;
import unnamed.MyDownloadClickListener;
import unnamed.ShareClickListener;
import unnamed.RefreshClickListener;
import unnamed.RetryDownloadListener;
import unnamed.DismissDialogListener;
import unnamed.DownloadItem;
import unnamed.LiteratureInfo;
import unnamed.ContentItem;
import unnamed.ProgressRecord;
import unnamed.AddCreditTask;
import unnamed.AppShareHelper;
import unnamed.AppResources;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.AppPrefs;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;

public class GuidelineDetailActivity extends BaseShareActivity {

    private static final String TAG = GuidelineDetailActivity.class.getName();
    /**
     * Stored as the name on mark records and as the title on offline download records.
     */
    private static final String moduleType = AppConfig.proBranchName;

    /**
     * Each task is kept in a field so onDestroy can cancel it if it is still non-null.
     */
    private LoadDetailTask loadDetailTask;
    private CollectTask collectTask;
    private AddCreditTask recordTask;
    private AddCreditTask downloadTask;

    private CacheDbHelper dbHelper;

    /**
     * When this is "push_service", the back key returns to HomeActivity instead of simply closing.
     */
    private String from;
    /**
     * Overwritten with the id the server returns once the detail loads. Mark, credit and download
     * records use the overwritten value.
     */
    private long guidelineId;
    /**
     * When greater than zero, the tasks request this id instead of guidelineId.
     */
    private long guidelineSubId;
    /**
     * 1 is the default. The header shows a distinct title for 2 and 3. A value of zero or less
     * from the extras is reset to 1.
     */
    private int subType = 1;

    private Dialog dialog;
    private Context context;

    private Button leftButton;
    private Button rightButton;

    private TextView titleView;
    private TextView pubDateView;
    private TextView authorLabelView;
    private TextView authorView;
    private TextView referenceView;
    private TextView markView;
    private TextView shareView;
    private TextView downloadView;
    private TextView contentView;

    private ProgressBar progressBar;
    private LinearLayout layoutAll;
    private TableLayout guidelineTitleTable;
    private TableLayout downloadTable;
    private View dividerDownloadTop;

    /**
     * Null until LoadDetailTask parses a successful response. Its checked field mirrors the
     * collect state shown on markView.
     */
    private ContentItem guideline;

    private String userToken;

    /**
     * Offline record id of an earlier download. Zero makes saveAndDownload insert a new record
     * instead of resetting an existing one.
     */
    private long pendingId = 0;

    /**
     * One listener is shared by every attachment button. Each button's tag carries the
     * DownloadItem it stands for.
     */
    private View.OnClickListener attachmentClickListener = new DownloadClickListener(this);

    /**
     * Static accessors taking the instance explicitly. Each setter returns the value it stored so
     * callers can chain it.
     */
    public static long setPendingId(GuidelineDetailActivity activity, long v) { activity.pendingId = v;
        return v; }
    public static long queryRecordId(GuidelineDetailActivity activity, String p) { return activity.findRecordId(p); }
    public static ContentItem getGuideline(GuidelineDetailActivity activity) { return activity.guideline; }
    public static Dialog setDialog(GuidelineDetailActivity activity, Dialog v) { activity.dialog = v;
        return v; }
    public static CollectTask setCollectTask(GuidelineDetailActivity activity, CollectTask v) { activity.collectTask = v;
        return v; }
    public static void showDialogFor(GuidelineDetailActivity activity, Context ctx, String t, String c, int g, long id) { activity.showShareDialog(ctx, t, c, g, id); }
    public static void showRedownloadConfirm(GuidelineDetailActivity activity, View v, long id, String p) { activity.showRedownloadDialog(v, id, p); }
    public static void startDownload(GuidelineDetailActivity activity, View v, long id, String p) { activity.saveAndDownload(v, id, p); }
    public static boolean isDownloadable(GuidelineDetailActivity activity) { return activity.checkDownloadable(); }

    public static Context getContext(GuidelineDetailActivity activity) { return activity.context; }
    public static Dialog getDialog(GuidelineDetailActivity activity) { return activity.dialog; }
    public static long getGuidelineId(GuidelineDetailActivity activity) { return activity.guidelineId; }
    public static long getGuidelineSubId(GuidelineDetailActivity activity) { return activity.guidelineSubId; }
    public static CacheDbHelper getDbHelper(GuidelineDetailActivity activity) { return activity.dbHelper; }
    public static long getPendingId(GuidelineDetailActivity activity) { return activity.pendingId; }
    public static String getFrom(GuidelineDetailActivity activity) { return activity.from; }
    public static CollectTask getCollectTask(GuidelineDetailActivity activity) { return activity.collectTask; }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, from stays null, both ids stay 0 and subType keeps its default of 1.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            from = b.getString("from");
            guidelineId = b.getLong("guideline_id");
            guidelineSubId = b.getLong("guideline_sub_id");
            subType = b.getInt("sub_type");
            // getInt returns 0 when "sub_type" is absent, so a missing extra also ends up as 1.
            if (subType <= 0) {
                subType = 1;
            }
        }

        setContentView(AppResources.LayoutIds.horizon_guideline_detail);

        this.context = GuidelineDetailActivity.this;
        // Falls back to an empty string when no token is stored. Every API request this activity
        // makes sends this value.
        userToken = AppPrefs.userConfig.getString("user.token", "");

        // The share helper is configured only for the two package names checked here. Any other
        // package leaves shareHelper as the base class holds it.
        String pkg = getApplicationContext().getPackageName();
        if (pkg.equals(getResources().getString(AppResources.string.package_name_palmheart))) {
            shareHelper = AppShareHelper.create(this, getResources()
                    .getString(AppResources.string.tencent_mm_appid_heart));
        } else if (pkg.equals(getResources().getString(AppResources.string.package_name_palmneuro))) {
            shareHelper = AppShareHelper.create(this, getResources()
                    .getString(AppResources.string.tencent_mm_appid_neuro));
        }

        // initViews must run before bindListeners and the mark check below, because both use the
        // view fields it assigns.
        initViews();
        bindListeners();

        try{
            dbHelper = DbFactory.getDbHelper(this.context);
            // The lookup key (2, subType, guidelineId, guidelineSubId) matches the one CollectTask
            // deletes by. Any exception here, such as a failure to open the database, only shows a
            // toast, and loading still goes ahead.
            if(dbHelper.existsMark(2, subType,
                    guidelineId, guidelineSubId)){
                markView.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_marked_n);
            }
        }catch(Exception e){
            showToast(e.getMessage());
        }

        // 加载指南内容
        loadDetailTask = new LoadDetailTask(guidelineId, guidelineSubId, subType);
        loadDetailTask.execute();
    }

    @Override
    public void onDestroy() {
        // cancel(true) keeps onPostExecute from running on a cancelled AsyncTask, so no callback
        // touches views or the dialog after destruction.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        if (loadDetailTask != null) {
            loadDetailTask.cancel(true);
            loadDetailTask = null;
        }
        if (collectTask != null) {
            collectTask.cancel(true);
            collectTask = null;
        }
        if (recordTask != null) {
            recordTask.cancel(true);
            recordTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd must use the same page name for the statistics service to pair
        // them.
        StatService.onPageStart(this, "指南详细页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "指南详细页");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Only the first ACTION_DOWN of a back press is handled, so holding the key does not start
        // HomeActivity repeatedly. CLEAR_TOP brings an existing home instance forward and clears
        // the activities above it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && "push_service".equals(from)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            Intent i = new Intent(this.context, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    // 初始化视图
    private void initViews(){

        // 标题栏
        if(subType==2){
            // subType 2 and 3 get their own titles. 1 and any other value fall back to the generic
            // title.
            setHeaderTitle(AppResources.ViewIds.tv_header_title, "指南解读");
        }else if(subType==3){
            setHeaderTitle(AppResources.ViewIds.tv_header_title, "指南翻译");
        }else{
            setHeaderTitle(AppResources.ViewIds.tv_header_title, "指南详细");
        }
        leftButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
        leftButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (Button) findViewById(AppResources.ViewIds.btn_header_right);
        rightButton.setText("评论");
        rightButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progress);
        // The spinner shows from the start. layoutAll is made visible only after a successful
        // load.
        progressBar.setVisibility(View.VISIBLE);
        layoutAll = (LinearLayout) findViewById(AppResources.ViewIds.layout_all);
        guidelineTitleTable = (TableLayout) findViewById(AppResources.ViewIds.table_guideline_title);
        downloadTable = (TableLayout) findViewById(AppResources.ViewIds.table_download);
        dividerDownloadTop = findViewById(AppResources.ViewIds.view_divider_download_top);
        titleView = (TextView) findViewById(AppResources.ViewIds.tv_title);
        pubDateView = (TextView) findViewById(AppResources.ViewIds.tv_pub_date);
        authorLabelView = (TextView) findViewById(AppResources.ViewIds.tv_label_author);
        authorView = (TextView) findViewById(AppResources.ViewIds.tv_author);
        referenceView  = (TextView) findViewById(AppResources.ViewIds.tv_reference);
        contentView = (TextView) findViewById(AppResources.ViewIds.tv_guideline_content);


        downloadView = (TextView) findViewById(AppResources.ViewIds.tv_down);
        downloadView.setVisibility(View.VISIBLE);

        shareView = (TextView) findViewById(AppResources.ViewIds.tv_share);
        markView = (TextView) findViewById(AppResources.ViewIds.tv_mark);

    }

    // 绑定事件监听器
    private void bindListeners() {
        leftButton.setOnClickListener(new HomeBackListener(this));
        rightButton.setOnClickListener(new CommentClickListener(this));
        downloadView.setOnClickListener(new MyDownloadClickListener(this));
        shareView.setOnClickListener(new ShareClickListener(this));
        markView.setOnClickListener(new RefreshClickListener(this));
    }

    // 加载指南内容任务
    class LoadDetailTask extends AsyncTask<Object, Void, String> {

        private long guidelineId;
        private int subType;
        private Exception error;

        /**
         * For example, ids (100, 7) request 7, while (100, 0) requests 100.
         */
        LoadDetailTask(long guidelineId, long guidelineSubId, int subType){
            this.subType = subType;
            if(guidelineSubId > 0){
                this.guidelineId = guidelineSubId;
            }else{
                this.guidelineId = guidelineId;
            }
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Object... objects) {
            String json = null;
            try {
                json = ApiRequests.getGuideInfo(userToken,guidelineId,subType);
            } catch (Exception e) {
                error = e;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            progressBar.setVisibility(View.GONE);
            // An empty or null response without an error skips the whole block, and the progress bar stays hidden.
            if (error != null || !TextUtils.isEmpty(json)) {
                if (error != null) {
                    showToast(error.getMessage());
                } else {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // When success is false, the server's msg is toasted and the method
                        // returns, so layoutAll stays hidden and no credit task starts.
                        boolean success = obj.optBoolean("success");
                        if (success) {

                            JSONObject info = obj.optJSONObject("info");
                            // 指南对象
                            JSONObject jsonGuideline = info.optJSONObject("data");
                            guideline = new ContentItem(jsonGuideline);
                            //收藏标记
                            guideline.checked = info.optBoolean("iscollect", false);

                        } else {
                            String msg = obj.optString("msg");
                            showToast(msg);
                            return;
                        }
                    } catch (Exception e) {
                        // A parse failure also returns early and leaves the content hidden.
                        showToast("");
                        return;
                    }
                    // 是否收藏
                    if (guideline.checked) {
                        markView.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_marked_n);
                    }

                    // This id from the server replaces the one from the intent for the credit
                    // task, for marks and for downloads.
                    GuidelineDetailActivity.this.guidelineId = guideline.getGuidelineId();
                    // 标题（中英文）
                    String strTitle = guideline.getTitle();
                    // An empty title falls back to getTitleCn.
                    if (TextUtils.isEmpty(strTitle)) {
                        titleView.setText(guideline.getTitleCn());
                    } else {
                        titleView.setText(strTitle);
                    }
                    // 发表时间
                    pubDateView.setText(guideline.getPublishDate());
                    // 摘要
                    String strAbstract = guideline.getDescription();
                    if (!TextUtils.isEmpty(strAbstract)) {
                        // normalizeText can return null for text that is only whitespace, hence
                        // the null check when setting contentView.
                        strAbstract = normalizeText(strAbstract);
                    }
                    contentView.setText(Html.fromHtml(strAbstract == null ? "" : strAbstract));
                    // 作者
                    if (TextUtils.isEmpty(guideline.getAuthor())) {
                        // Removing the row, rather than blanking it, drops both the label and the
                        // value from the table.
                        guidelineTitleTable.removeView(findViewById(AppResources.ViewIds.table_row_author));
                    } else {
                        authorView.setText(guideline.getAuthor());
                        // 解读、翻译时更换作者标签
                        if (GuidelineDetailActivity.this.subType > 1) {
                            // For interpretations and translations (subType 2 or 3), the author
                            // label text is swapped.
                            authorLabelView.setText(AppResources.string.guideline_label_author);
                        }
                    }
                    // 参考文献
                    if (TextUtils.isEmpty(guideline.getReference())) {
                        guidelineTitleTable.removeView(findViewById(AppResources.ViewIds.table_row_reference));
                    } else {
                        referenceView.setText(guideline.getReference());
                    }
                    // 附件列表
                    ArrayList<DownloadItem> downloadData = new ArrayList<DownloadItem>();
                    // The guideline's own file takes priority over its web file list. The
                    // DownloadItem fields are reused: pdfPath holds the file name, title holds the
                    // size, url holds the path, and id and sortTime hold the guideline id and sub
                    // id.
                    if (!TextUtils.isEmpty(guideline.getFileName())) {
                        DownloadItem item = new DownloadItem();
                        item.setPdfPath(guideline.getFileName());
                        item.setTitle(guideline.getFileSize());
                        item.setUrl(guideline.getFilePath());
                        item.setId(getGuidelineId(GuidelineDetailActivity.this));
                        item.setSortTime(getGuidelineSubId(GuidelineDetailActivity.this));
                        downloadData.add(item);
                    } else {
                        downloadData = guideline.getWebFiles();
                    }
                    if (downloadData.isEmpty()) {
                        // With no attachments, both the table and its divider are removed from the
                        // layout.
                        layoutAll.removeView(downloadTable);
                        layoutAll.removeView(dividerDownloadTop);
                    } else {
                        for (DownloadItem itemRow : downloadData) {
                            TableRow tableRow = (TableRow) LayoutInflater
                                    .from(GuidelineDetailActivity.getContext(GuidelineDetailActivity.this))
                                    .inflate(AppResources.LayoutIds.horizon_guideline_attachment_item,
                                            layoutAll, false);
                            TextView fileName = (TextView) tableRow.findViewById(AppResources.ViewIds.tv_file_name);
                            fileName.setText(itemRow.getPdfPath());
                            TextView fileSize = (TextView) tableRow.findViewById(AppResources.ViewIds.tv_file_size);
                            fileSize.setText(itemRow.getTitle());
                            Button pdfFile = (Button) tableRow.findViewById(AppResources.ViewIds.btn_icon_pdf);
                            // The tag is how the shared attachmentClickListener learns which
                            // attachment was tapped.
                            pdfFile.setTag(itemRow);
                            pdfFile.setOnClickListener(attachmentClickListener);
                            downloadTable.addView(tableRow);
                        }
                    }
                    layoutAll.setVisibility(View.VISIBLE);
                    // 记录浏览积分
                    recordTask = new AddCreditTask(GuidelineDetailActivity.getContext(GuidelineDetailActivity.this),
                            27, 25, GuidelineDetailActivity
                                    .getGuidelineId(GuidelineDetailActivity.this));
                    // The browse credit is recorded only after the detail has rendered, and it
                    // uses the id the server returned.
                    recordTask.execute();
                }
            }
        }

    }

    // 收藏指南任务
    public class CollectTask extends AsyncTask<Object, Void, String> {

        private int subType;
        private long guidelineId;
        private Exception error;

        /**
         * Picks the id the same way LoadDetailTask does, preferring the sub id when it is greater
         * than zero.
         */
        public CollectTask(long guidelineId, long subGuidelineId, int subType) {
            this.subType = subType;
            if (subGuidelineId > 0) {
                this.guidelineId = subGuidelineId;
            } else {
                this.guidelineId = guidelineId;
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String json = null;
            try {
                // The same request is sent for both collecting and uncollecting. The local checked
                // flag decides which outcome to apply.
                json = ApiRequests.requestGuideCollect(userToken, guidelineId, subType);
            } catch (Exception e) {
                error = e;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            if (error != null) {
                showToast(error.getMessage());
            } else {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        boolean success = obj.optBoolean("success");
                        if (success) {
                            // guideline must already be loaded when this runs. If it was not
                            // collected, success means it is now collected; otherwise it means the
                            // collection was cancelled.
                            if (!guideline.checked) {
                                showToast("收藏成功");
                                //收藏标记
                                guideline.checked = true;
                                markView.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_marked_n);
                                //记录收藏
                                ProgressRecord mark = new ProgressRecord();
                                mark.setCount(2);
                                mark.setStartTime(GuidelineDetailActivity.this.subType);
                                mark.setStatus(guideline.getBranchId());
                                mark.setName(moduleType);
                                mark.setLevel((int) GuidelineDetailActivity.this.guidelineId);
                                mark.setEndTime(guidelineSubId);
                                mark.setUrl(titleView.getText().toString());
                                Date curDate = new Date();
                                String strDate = DateUtils.formatDate(curDate, "yyyy-MM-dd HH:mm:ss");
                                mark.setPath(strDate);
                                getDbHelper(GuidelineDetailActivity.this).insertMark(mark);
                            } else {
                                showToast("收藏已取消");
                                //收藏标记
                                guideline.checked = false;
                                markView.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_mark);
                                //删除收藏
                                getDbHelper(GuidelineDetailActivity.this).deleteMark(2, GuidelineDetailActivity.this.subType, (int) GuidelineDetailActivity.this.guidelineId, guidelineSubId);
                            }
                        } else {
                            // A failure reported by the server is only logged. No toast is shown,
                            // and the icon and checked flag keep their state.
                            String msg = obj.optString("msg");
                            Log.e(TAG, msg);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * 特殊处理
     */
    private String normalizeText(String str) {
        // Returns null for null or empty input.
        String outStr = null;
        if (!TextUtils.isEmpty(str)) {
            // CRLF is turned into LF before blank lines collapse, so Windows line breaks collapse
            // too. Each pass is non-overlapping. Example: "a\r\n\r\nb" becomes "a\n\nb" and then
            // "a\nb", but three LFs in a row become two, not one. Because &lt; and &gt; are
            // decoded here, text like "&lt;b&gt;" reaches Html.fromHtml as "<b>" and is read as
            // markup.
            outStr = str.trim().replaceAll("\r\n", "\n").replaceAll("\n\n", "\n").replaceAll("&nbsp;", " ")
                    .replaceAll("&ldquo;", "“").replaceAll("&rdquo;", "”").replaceAll("&Oslash;", "Φ")
                    .replaceAll("&middot;", ".").replaceAll("&gt;", ">").replaceAll("&lt;", "<")
                    .replaceAll("&ge;", ">=").replaceAll("&le;", "<=").replaceAll("&mdash;", "—");
            // Text that becomes empty once newlines and outer whitespace are dropped turns into
            // null. For example, "&nbsp;\n" becomes " \n", which trims to "", so the result is
            // null.
            if (outStr.trim().replaceAll("\n", "").length() == 0) {
                outStr = null;
            }
        }
        return outStr;
    }

    /**
     * 检查是否可以下载
     */
    private boolean checkDownloadable() {
        // guideline must be loaded before this runs. Downloading needs either a file path or a web
        // file URL, and mounted external storage; each failure shows its own toast.
        boolean canDownload = false;
        if (TextUtils.isEmpty(guideline.getFilePath()) && TextUtils.isEmpty(guideline.getWebFileUrl())) {
            showToast("没有可供下载的文件");
        } else {
            if (!AppUtils.isExternalStorageMounted()) {
                showToast(AppUtils.getSdcardErrorMessage());
            } else {
                canDownload = true;
            }
        }
        return canDownload;
    }

    /**
     * 查询下载记录
     */
    private long findRecordId(String keywords) {
        // Finds an existing offline record for this guideline by id, sub id and keywords, under
        // the same leading key 2 that the mark records use.
        return dbHelper.findOfflineDataId(2, guidelineId, guidelineSubId, keywords);
    }

    /**
     * 重新下载弹窗
     */
    private void showRedownloadDialog(View v, long pendingId, String strKeywords) {
        // Confirming hands pendingId and the keywords to RetryDownloadListener, and cancelling
        // dismisses the dialog. The dialog is kept in the field so onDestroy can dismiss it.
        dialog = DialogUtils.createMessageDialog(this.context, "下载指南", "本指南的下载记录已存在，是否重新下载？",
                null, null, new RetryDownloadListener(
                        GuidelineDetailActivity.this, pendingId, strKeywords), new DismissDialogListener(
                        GuidelineDetailActivity.this));
        dialog.show();
    }

    /**
     * 保存并下载
     */
    private void saveAndDownload(View v, long pendingId, String strKeywords) {

        // Empty keywords make this a no-op, and the view stays enabled.
        if(!TextUtils.isEmpty(strKeywords)){
            // Disabling the tapped view keeps repeated taps from starting a second download.
            v.setEnabled(false);
            long lastId;
            LiteratureInfo record;
            // pendingId 0 means no earlier record, so a new one is inserted. Otherwise the
            // existing record is reset and read back from the database.
            if(pendingId == 0) {
                //插入下载数据记录
                record = new LiteratureInfo();
                record.setCategory(AppConfig.proBranch);
                record.setTitle(moduleType);
                record.setStatus(2);
                record.setLevel(guideline.getSubType());
                record.setCreateTime(guidelineId);
                record.setUpdateTime(guidelineSubId);
                record.setAuthor(titleView.getText().toString());
                record.setSource(guideline.getAuthor());
                record.setAbstractText(guideline.getPublishDate());
                record.setType(1);
                record.setKeywords(strKeywords);
                // The returned row id is copied onto the record so the download manager receives
                // the stored id.
                lastId = dbHelper.insertOfflineData(record);
                record.setId(lastId);
            }else{
                lastId = pendingId;
                dbHelper.resetOfflineDownload(pendingId);
                record = dbHelper.getOfflineData(2, guidelineId, guidelineSubId);
            }
            // An id of zero or less from the insert is treated as a failed save, and no download
            // starts.
            if(lastId <= 0) {
                showToast("保存指南离线信息时有错误");
            }else{
                showToast("指南下载开始");
                // The download itself is handed to the application-wide download manager.
                AppApplication.instance.getDownloadManager().startDownload(record);
            }
        }

    }

}
