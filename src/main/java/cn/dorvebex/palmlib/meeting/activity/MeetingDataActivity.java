/*
 * Shows the materials of one meeting passed in under the "data" extra. onCreate reads the meeting,
 * builds the views and starts LoadMeetingTask, which fetches the meeting's resources with the
 * saved user token. When the reply arrives, the task stores file entries in the meeting's
 * groupItems and PPT image URLs in extraItems. It then fills the image pager through
 * ImagePagerAdapter and inflates one row per file into pdfsLayout. Each row's download control
 * gets a DownloadClickListener, which checks the offline-data store held in downloadManager before
 * starting a DownloadThread, while openFile sends a local file to the PDF viewer or to another
 * app. The static accessors let listener objects built with this activity reach its private fields
 * and methods.
 */
package cn.dorvebex.palmlib.meeting.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.BaseActivity;

import com.artifex.mupdfdemo.MedlivePDFActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

import unnamed.AddCreditTask;
import unnamed.CacheDbHelper;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.AccountApi;
import unnamed.CancelClickListener;
import unnamed.DbFactory;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.DownloadDoneHandler;
import unnamed.DownloadProgressHandler;
import unnamed.DownloadThread;
import unnamed.DownloadUrls;
import unnamed.FileDownloadClickListener;
import unnamed.FileDownloader;
import unnamed.LiteratureInfo;
import unnamed.MeetingFile;
import unnamed.MeetingFileClickListener;
import unnamed.MeetingListWrapper;
import unnamed.MeetingSummary;
import unnamed.AppPrefs;
import unnamed.ViewImageClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description 会议资料界面
 */
public class MeetingDataActivity extends BaseActivity {
    /**
     * Meeting read from the launching intent; onCreate finishes the activity when it is missing,
     * so the other methods can rely on it being set. LoadMeetingTask replaces its groupItems and
     * extraItems with the fetched data.
     */
    private MeetingSummary meeting;
    private FrameLayout bannerLayout;
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private TextView pageIndicator;
    /**
     * Number of PPT images, set when the pager is filled; PageIndicatorListener shows positions
     * against it, e.g. page index 2 of 5 images reads "3/5".
     */
    private int pageCount;
    private TextView descriptionView;
    private LinearLayout pdfsLayout;

    private Context context;
    private AccountApi apiClient;
    private View progressView;
    /**
     * User token from preferences, an empty string when none is saved; it is sent with the
     * resource request.
     */
    private String token;
    private ImageLoader imageLoader;
    /**
     * Running fetch, kept so onDestroy can cancel it.
     */
    private LoadMeetingTask loadTask;

    /**
     * Offline-data store used for download lookups and inserts; stays null if DbFactory throws,
     * because that exception is only logged.
     */
    private CacheDbHelper downloadManager;
    /**
     * Re-download confirmation created by DownloadClickListener; it is held here so other
     * listeners can reach it through getDialog.
     */
    private Dialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.meeting_data);

        // 获取会议信息
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast expects the extra to hold a MeetingSummary; a missing extra leaves meeting
            // null and the activity finishes.
            meeting = (MeetingSummary) extras.getSerializable("data");
        }
        if (null == meeting) {
            finish();
        } else {
            context = this;
            apiClient = new AccountApi(context);
            token = AppPrefs.userConfig.getString("user.token", "");

            // A failure to get the database helper is only logged so the screen still loads
            // without it.
            try {
                // 获得数据库管理类实例
                downloadManager = DbFactory.getDbHelper(context);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            // 初始化视图控件
            this.initViews();
            // 绑定监听器
            this.bindListeners();
            // 图片加载工具
            imageLoader = ImageLoader.getInstance();

            // 加载数据
            loadTask = new LoadMeetingTask(meeting.meetingId);
            // The task has to start after initViews, because its callbacks use progressView,
            // viewPager, pageIndicator and pdfsLayout.
            loadTask.execute();

            // 加积分流量
            new AddCreditTask(context, 25, 23, meeting.meetingId).execute();
        }
    }

    /**
     * Static bridges so listener classes constructed with this activity can call the private
     * openFile and read the private fields.
     */
    public static void forwardOpenFile(MeetingDataActivity activity, LiteratureInfo attach) {
        activity.openFile(attach);
    }

    public static CacheDbHelper getDownloadManager(MeetingDataActivity activity) {
        return activity.downloadManager;
    }

    public static MeetingSummary getMeeting(MeetingDataActivity activity) {
        return activity.meeting;
    }

    public static ViewPager getViewPager(MeetingDataActivity activity) {
        return activity.viewPager;
    }

    public static Dialog getDialog(MeetingDataActivity activity) {
        return activity.dialog;
    }

    /**
     * Cancelling with interruption stops a pending fetch, and AsyncTask then skips onPostExecute,
     * so views of the destroyed activity are not filled.
     */
    protected void onDestroy() {
        super.onDestroy();
        // 取消异步任务
        if (null != loadTask) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        // 初始化公共头部
        setHeaderTitle(AppResources.ViewIds.tv_header_title, AppResources.string.meeting_index_data);
        Button btn_header_left = (Button) findViewById(AppResources.ViewIds.btn_header_left);
        btn_header_left.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
        setHeaderBack();

        progressView = findViewById(AppResources.ViewIds.progress);
        bannerLayout = (FrameLayout) findViewById(AppResources.ViewIds.layout_banner_gallery);
        viewPager = (ViewPager) findViewById(AppResources.ViewIds.view_pager);
        pageIndicator = (TextView) findViewById(AppResources.ViewIds.tv_page_indicator);
        descriptionView = (TextView) findViewById(AppResources.ViewIds.tv_description);
        pdfsLayout = (LinearLayout) findViewById(AppResources.ViewIds.layout_pdfs);
        // The meeting description is HTML and is rendered as styled text; this relies on onCreate
        // having checked that meeting is set.
        descriptionView.setText(Html.fromHtml(meeting.description));
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Viewpager页码变化监听
        viewPager.setOnPageChangeListener(new PageIndicatorListener());
    }

    /**
     * 查看会议资料
     */
    private void openFile(LiteratureInfo attach) {
        // The attachment's doi holds the local file name; an empty value means there is no
        // downloaded file to open.
        String fileName = attach.getDoi();
        if (TextUtils.isEmpty(fileName)) {
            showToast("文件不存在");
        } else {
            // Names ending in .pdf in any letter case go to the in-app PDF viewer with the local
            // name and the display name from author; e.g. "Report.PDF" takes this branch.
            if (fileName.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
                Bundle bundle = new Bundle();
                bundle.putString("file_name", fileName);
                bundle.putString("file_web_name", attach.getAuthor());
                Intent intent = new Intent(context, MedlivePDFActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Other types get an intent chosen from the file name; a null intent means no
                // matching type, and the method returns without a message.
                Intent intent =
                        AppUtils.buildOpenFileIntent(fileName);
                if (intent == null) {
                    return;
                }
                //通过Bundle把文件传给下一个Activity用于显示所要打开的文件
                String fileUri =
                        "file:///" + DownloadUrls.getDownloadUrl() + "/" + fileName;
                Bundle b = new Bundle();
                b.putString("title", fileName);
                b.putString("url", fileUri);
                intent.putExtras(b);

                // When no installed app handles the type, ActivityNotFoundException is reported
                // with a toast instead of crashing the screen.
                try {
                    //跳转
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("请安装相应阅读软件");
                }
            }
        }
    }

    /**
     * Keeps the "n/total" label in step with the pager; only page selection matters, so the scroll
     * callbacks are left empty.
     */
    class PageIndicatorListener implements ViewPager.OnPageChangeListener {

        private PageIndicatorListener() {
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Pager positions are zero-based, so one is added for display.
            pageIndicator.setText((position+1) + "/" + pageCount);
        }
    }

    /**
     * Pages for PPT image URLs. The context must be a MeetingDataActivity, since the constructor
     * casts it, and each page loads its image through that activity's imageLoader.
     */
    public static class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList images;
        public final MeetingDataActivity activity;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            this.activity = (MeetingDataActivity) context;
        }

        /**
         * Static getters give the click listener of each page access to the image list and
         * context.
         */
        public static ArrayList getImages(ImagePagerAdapter adapter) { return adapter.images; }
        public static Context getContext(ImagePagerAdapter adapter) { return adapter.context; }

        public void setImages(ArrayList images) {
            this.images = images;
        }

        // 获取要滑动的控件的数量
        public int getCount() {
            // A null list, as before setImages is called, counts as zero pages.
            return images == null ? 0 : images.size();
        }

        // 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        // 使从ViewGroup中移出当前View
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it can be removed from the container directly.
            container.removeView((View) object);
        }

        // 这个方法用来实例化页卡
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a zoomable PhotoView that fills the pager; the image is fetched by URL
            // through the activity's image loader.
            PhotoView imageView = new PhotoView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            String imageUrl = (String)images.get(position);
            activity.imageLoader.displayImage(imageUrl, imageView);

            imageView.setOnClickListener(new ViewImageClickListener(this));
            container.addView(imageView, 0);
            return imageView;
        }
    }

    /**
     * Handles a tap on a file row's download control: it checks storage, asks the offline store
     * whether this file already has a record, and either asks about downloading again or starts a
     * download thread. Progress and completion handlers get this listener and read its fields
     * through the static getters.
     */
    public static final class DownloadClickListener implements View.OnClickListener {
        public final MeetingDataActivity activity;
        private Context context;
        private String filePath;
        private int position;
        /**
         * Handler built once per listener and handed out through getHandler.
         */
        private Handler handler = new DownloadProgressHandler(this);
        private FileDownloader downloadTask;
        private ProgressBar progressBar;
        private LiteratureInfo file;
        private TextView downloadButton;
        private TextView offlineButton;

        /**
         * The context must be the MeetingDataActivity because of the cast; the file rows pass null
         * for progressBar, so getProgressBar returns null for them.
         */
        public DownloadClickListener(int position, Context context, ProgressBar progressBar, String filePath, LiteratureInfo file, TextView downloadButton, TextView offlineButton) {
            this.position = position;
            this.context = context;
            this.filePath = filePath;
            this.file = file;
            this.progressBar = progressBar;
            this.downloadButton = downloadButton;
            this.offlineButton = offlineButton;
            this.activity = (MeetingDataActivity) context;
        }

        public static TextView getDownloadButton(DownloadClickListener l) { return l.downloadButton; }
        public static TextView getOfflineButton(DownloadClickListener l) { return l.offlineButton; }
        public static ProgressBar getProgressBar(DownloadClickListener l) { return l.progressBar; }
        public static FileDownloader getDownloadTask(DownloadClickListener l) { return l.downloadTask; }
        public static void setDownloadTask(DownloadClickListener l, FileDownloader task) { l.downloadTask = task; }
        public static Handler getHandler(DownloadClickListener l) { return l.handler; }
        public static LiteratureInfo getItem(DownloadClickListener l) { return l.file; }
        public static int getPosition(DownloadClickListener l) { return l.position; }
        public static String getUrl(DownloadClickListener l) { return l.filePath; }
        /**
         * The save folder is the shared download directory, while getUrl returns filePath, the
         * remote address given by the row.
         */
        public static String getSavePath(DownloadClickListener l) { return DownloadUrls.getDownloadUrl(); }
        public static void startDownload(DownloadClickListener l) { l.downloadFile(); }

        // 下载文件
        public void onClick(View v) {
            // 检查SD卡是否可用
            if (!AppUtils.isExternalStorageMounted()) {
                // Without mounted external storage nothing is looked up or downloaded; only the
                // storage message is shown.
                Toast.makeText(context, AppUtils.getSdcardErrorMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // 获取资料的离线文档id，判断是否已经下载
                long offlineDataId = 0;
                // A null file skips the lookup, so the id stays 0 and a fresh download begins.
                if (file != null) {
                    // The lookup key is built from the attachment's createTime, updateTime and
                    // keywords; for rows without a local file, createTime holds the item id and
                    // keywords the file url.
                    offlineDataId = activity.downloadManager.findOfflineDataId(6, file.createTime, file.updateTime, file.keywords);
                }
                // A positive id means a record already exists, so the user is asked first; zero
                // starts the download at once.
                if (offlineDataId > 0) {
                    showRedownloadDialog(v, offlineDataId, file.keywords);
                } else {
                    downloadFile();
                }
            }
        }

        // 重新下载提示框
        private void showRedownloadDialog(View view, long dataId, String filePath) {
            // The dialog is stored on the activity before it is shown, so the confirm and cancel
            // listeners can reach it through getDialog; the confirm listener receives the existing
            // record id.
            final long itemId = dataId;
            // 提示框
            activity.dialog = DialogUtils.createMessageDialog(
                    context,
                    "下载会议资料",
                    "本资料的下载记录已存在，是否重新下载？",
                    null,
                    null,
                    new MeetingFileClickListener(this, itemId),
                    new CancelClickListener(this));

            getDialog(activity).show();
        }

        // 下载文件
        private void downloadFile() {
            // The attachment record is inserted into the offline store first, then the transfer
            // runs on a separate thread that reports to the done handler.
            DownloadDoneHandler handler = new DownloadDoneHandler(this);
            // 添加附件文件到离线文档
            if (file != null) {
                getDownloadManager(activity).insertOfflineData(file);
            }
            DownloadThread downloader = new DownloadThread(this, handler);
            downloader.start();
        }
    }

    /**
     * Fetches the meeting's resources off the main thread and rebuilds the image banner and file
     * rows from the JSON reply. A failure is kept in error so that onPostExecute, on the UI
     * thread, can report it.
     */
    public class LoadMeetingTask extends AsyncTask<Object, Integer, String> {
        public final MeetingDataActivity activity = MeetingDataActivity.this;
        private long meetingId;
        private Exception error;

        LoadMeetingTask(long meetingId) {
            this.meetingId = meetingId;
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Object... params) {
            String res = null;
            try {
                // Any exception is stored rather than thrown, and res stays null.
                res = apiClient.getMeetingResource(token, meetingId);
            } catch (Exception e) {
                error = e;
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            progressView.setVisibility(View.GONE);

            // Checks in order: a caught error shows its message, an empty reply does nothing, and
            // a reply with success false shows its msg and stops.
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.optBoolean("success")) {
                        String msg = jsonObject.optString("msg");
                        showToast( msg );
                        return;
                    }

                    // 解析返回数据
                    JSONObject infoObject = jsonObject.optJSONObject("info");
                    JSONArray resourcesArray = infoObject.optJSONArray("resources");
                    JSONArray imagesArray = infoObject.optJSONArray("ppt_img");
                    ArrayList groupItems = new ArrayList();
                    if (resourcesArray != null && resourcesArray.length() > 0) {
                        // 会议资料
                        for ( int i=0; i<resourcesArray.length(); i++ ) {
                            // Each resource becomes a MeetingFile with title from filename and url
                            // from filepath; optString gives an empty string for a missing key.
                            JSONObject mObject = resourcesArray.getJSONObject(i);
                            MeetingFile mFile = new MeetingFile();
                            mFile.title = mObject.optString("filename");
                            mFile.url = mObject.optString("filepath");
                            groupItems.add(mFile);
                        }
                        // 初始化下载文件信息
                        if (null != groupItems && groupItems.size() > 0) {
                            // Existing offline records are filled into the new items here, and the
                            // row loop below reads each item's attachment.
                            getDownloadManager(MeetingDataActivity.this).fillOfflineDataForItems(groupItems);
                        }
                    }
                    // Set even when empty, so the row loop below always has a list to walk.
                    getMeeting(MeetingDataActivity.this).groupItems = groupItems;

                    // 会议PPT图片
                    ArrayList extraItems = new ArrayList();
                    // All image URLs go into one wrapper, so extraItems holds at most one element;
                    // e.g. three URLs give one wrapper with three items.
                    if (imagesArray != null && imagesArray.length() > 0) {
                        MeetingListWrapper wrapper = new MeetingListWrapper();
                        ArrayList ppts = new ArrayList();
                        for ( int i=0; i<imagesArray.length(); i++ ) {
                            ppts.add(imagesArray.get(i).toString());
                        }
                        wrapper.items = ppts;
                        extraItems.add(wrapper);
                    }
                    getMeeting(MeetingDataActivity.this).extraItems = extraItems;
                } catch (Exception e) {
                    showToast("网络错误");
                    return;
                }
                // 展示会议PPT图片视图
                if (null != getMeeting(MeetingDataActivity.this).extraItems
                        && getMeeting(MeetingDataActivity.this).extraItems.size() > 0) {
                    // 页码
                    pageCount = ((MeetingListWrapper)getMeeting(MeetingDataActivity.this).extraItems.get(0)).items.size();
                    pagerAdapter = new ImagePagerAdapter(context);
                    pagerAdapter.setImages(((MeetingListWrapper)getMeeting(MeetingDataActivity.this).extraItems.get(0)).items);
                    getViewPager(MeetingDataActivity.this).setAdapter(pagerAdapter);
                    pageIndicator.setText("1/"+pageCount);
                    // The banner is made visible only when there are images.
                    bannerLayout.setVisibility(View.VISIBLE);
                }

                // 展示会议资料视图
                for (int i = 0; i < getMeeting(MeetingDataActivity.this).groupItems.size(); i++) {
                    // 会议资料
                    final MeetingFile file = (MeetingFile)getMeeting(MeetingDataActivity.this).groupItems.get(i);
                    // One row per file is inflated without attaching it and then appended, so rows
                    // keep the server's order.
                    LinearLayout pdfV = (LinearLayout) LayoutInflater.from(context).inflate(
                            AppResources.LayoutIds.meeting_pdf_item, pdfsLayout, false);
                    TextView nameTv = (TextView) pdfV.findViewById(AppResources.ViewIds.tv_file_name);
                    TextView offlineTv = (TextView) pdfV.findViewById(AppResources.ViewIds.tv_offline_view);
                    TextView downloadTv = (TextView) pdfV.findViewById(AppResources.ViewIds.tv_download);
                    nameTv.setText(file.title);
                    // 已有本地附件的会议资料，提供浏览功能
                    LiteratureInfo attach;
                    // A row counts as downloaded only when its attachment has a non-empty doi, the
                    // same field openFile uses as the local file name; only then is the view
                    // control enabled.
                    if (file.attachment != null && !TextUtils.isEmpty(file.attachment.doi)) {
                        attach = file.attachment;
                        offlineTv.setEnabled(true);
                        offlineTv.setOnClickListener(
                                new FileDownloadClickListener(this, file));
                    } else {
                        offlineTv.setEnabled(false);
                        // 没有本地附件时新建附件信息，仍提供下载功能
                        attach = new LiteratureInfo();
                        // A new attachment is built from the item so a download can still be
                        // recorded: keywords takes the url, createTime the item id, and author the
                        // title, which openFile later passes as the display name.
                        attach.keywords = file.url;
                        attach.createTime = file.itemId;
                        attach.status = 6;
                        attach.author = file.title;
                        attach.type = 1;  // 文件类型为1
                    }
                    // Each row gets its own listener carrying its index, url and attachment, so
                    // download state is kept per row.
                    downloadTv.setOnClickListener(
                            new DownloadClickListener(i, context, null, file.url, attach, downloadTv, offlineTv));
                    pdfsLayout.addView(pdfV);
                }
            }
        }
    }
}
