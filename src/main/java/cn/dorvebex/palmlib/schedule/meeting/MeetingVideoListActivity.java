/*
 * Shows a meeting's video groups in an expandable list, filled first from a local cache and then
 * from the network two groups per page. VideoLoadTask does the first load, pull-refresh and
 * load-more, and the loadType string picks which one. Every run shares pageIndex, videoList, the
 * adapter and the footer view held by the activity. GroupLoadTask fetches the full video list of a
 * single group and stores it in that group. Static accessors let outside code read the context,
 * adapter, list and current task, and replace the task.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.CacheDbHelper;
import unnamed.AppResources;
import unnamed.DataGroupAdapter;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.MeetingVideoBackClickListener;
import unnamed.MeetingVideoChildClickListener;
import unnamed.MeetingVideoGroupClickListener;
import unnamed.MeetingVideoHomeClickListener;
import unnamed.MeetingVideoLoadMoreListener;
import unnamed.MeetingVideoPicClickListener;
import unnamed.MeetingVideoPptClickListener;
import unnamed.MeetingVideoSummary;

public class MeetingVideoListActivity extends BaseActivity {
    private String tag = MeetingVideoListActivity.class.getSimpleName();
    private Context context;
    private Button backButton;
    private TextView scheduleTab;
    private TextView pptTab;
    private TextView picTab;
    private ProgressBar progressBar;
    private ExpandableListView listView;
    private LinearLayout footerView;
    private LinearLayout loadingLayout;
    private TextView loadMoreText;
    /**
     * Groups shown by the adapter, in page order; null until a cache parse or a load fills it, and
     * set back to null before a first or refresh load appends its page.
     */
    private ArrayList videoList;
    private DataGroupAdapter adapter;
    private VideoLoadTask loadTask;
    private CacheDbHelper dataCache;
    /**
     * One cache slot serves every page, and each successful load overwrites it with its own raw
     * response.
     */
    private String cacheKey = "meeting_video";
    /**
     * Counts pages loaded since the last reset; the next request starts at group offset pageIndex
     * * 2, so after two pages it asks for groups 4 and 5.
     */
    private int pageIndex = 0;

    /**
     * These accessors let code outside this class reach private state; setLoadTask lets that code
     * install a new task so onDestroy cancels the latest one.
     */
    public static Context getActivityContext(MeetingVideoListActivity activity) { return activity.context; }
    public static DataGroupAdapter getAdapter(MeetingVideoListActivity activity) { return activity.adapter; }
    public static ArrayList getVideoList(MeetingVideoListActivity activity) { return activity.videoList; }
    public static VideoLoadTask getLoadTask(MeetingVideoListActivity activity) { return activity.loadTask; }
    public static void setLoadTask(MeetingVideoListActivity activity, VideoLoadTask task) { activity.loadTask = task; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout.schedule_meeting_video_list);
        context = this;

        // Any exception while opening or parsing the cache leaves videoList null; the error is
        // logged and shown, and setup carries on.
        try {
            dataCache = DbFactory.getDbHelper(getApplicationContext());
            String dataString = dataCache.loadCache(cacheKey);
            videoList = MeetingDataParser.parseVideoGroups(dataString);
        } catch (Exception e) {
            Log.e(tag, String.valueOf(e.getMessage()));
            showToast(e.getMessage());
        }

        initViews();
        bindListeners();

        adapter = new DataGroupAdapter(context, videoList);
        adapter.setImageLoader(new ImageLoader2(context));

        // a full cached page means more data may follow
        if (videoList != null && videoList.size() == 2 *(pageIndex+1)) {
            // pageIndex is still 0 here, so the footer appears only when the cache held exactly
            // two groups, the size of one page.
            listView.addFooterView(footerView);
        }

        listView.setAdapter(adapter);

        // Expanding every group shows its children without a tap; an empty adapter skips the loop.
        int count = adapter.getGroupCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }
        }

        // The network load runs even when cached groups are already shown, and a successful result
        // replaces them.
        loadTask = new VideoLoadTask("load_first");
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background fetch, and a cancelled AsyncTask skips
        // onPostExecute, so handleResult never touches the views of a destroyed activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(context, "会议资料列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "会议资料列表页");
    }

    private void initViews() {
        setHeaderTitle(AppResources.Id.tv_header_title, "V会议");

        backButton = (Button) findViewById(AppResources.Id.btn_header_left);
        backButton.setBackgroundResource(AppResources.Drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);

        scheduleTab = (TextView) findViewById(AppResources.Id.tv_tab_schedule);
        pptTab = (TextView) findViewById(AppResources.Id.tv_tab_ppt);
        picTab = (TextView) findViewById(AppResources.Id.tv_tab_pic);

        progressBar = (ProgressBar) findViewById(AppResources.Id.progress);
        listView = (ExpandableListView) findViewById(AppResources.Id.lv_data_list);
        // The footer is inflated without a parent; VideoLoadTask swaps the visibility of its
        // load-more text and its loading layout.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.horizon_list_footer, null);
        loadingLayout = (LinearLayout) footerView.findViewById(AppResources.Id.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(AppResources.Id.tv_load_more);
    }

    /**
     * Must run after initViews, because every listener is attached to a view found there.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new MeetingVideoBackClickListener(this));
        listView.setOnGroupClickListener(new MeetingVideoGroupClickListener(this));
        listView.setOnChildClickListener(new MeetingVideoChildClickListener(this));
        footerView.setOnClickListener(new MeetingVideoLoadMoreListener(this));

        scheduleTab.setOnClickListener(new MeetingVideoHomeClickListener(this));
        pptTab.setOnClickListener(new MeetingVideoPptClickListener(this));
        picTab.setOnClickListener(new MeetingVideoPicClickListener(this));
    }

    /**
     * Loads one page of groups; loadType is load_first, load_pull_refresh or load_more, and it
     * picks the UI feedback and whether existing groups are replaced or extended.
     */
    public class VideoLoadTask extends AsyncTask<Object, Object, String> {

        /**
         * Set on the worker thread when the request throws and read in handleResult, which then
         * ignores the returned data.
         */
        private Exception error;
        private String loadType;

        @Override
        protected String doInBackground(Object... params) {
            return fetchData(params);
        }

        @Override
        protected void onPostExecute(String data) {
            handleResult(data);
        }

        public VideoLoadTask(String tag) {
            this.loadType = tag;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(loadType)) {
                progressBar.setVisibility(View.GONE);
                // Pull-refresh restarts paging here, before the background fetch reads pageIndex.
                pageIndex = 0;
            } else if ("load_more".equals(loadType)) {
                loadMoreText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        protected String fetchData(Object... params) {
            String jsonData = null;
            try {
                // Asks for two groups starting at offset pageIndex * 2; for example, pageIndex 3
                // requests groups 6 and 7.
                jsonData = MeetingApi.queryAllInfo(String.valueOf(AppConfig.proBranch), "video", (pageIndex * 2), 2);
            } catch (Exception e) {
                error = e;
            }
            return jsonData;
        }

        protected void handleResult(String dataString) {
            // The spinner or loading footer is reset before the error checks, so it is hidden even
            // when the load fails.
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)) {
                loadingLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }

            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(dataString)) {
                ArrayList dataList;
                try {
                    dataList = MeetingDataParser.parseVideoGroups(dataString);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    // A parse failure returns early and leaves the list, the page index and the
                    // cache untouched.
                    return;
                }

                if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                    // First and refresh loads drop the current groups so the new page replaces
                    // them instead of being appended.
                    videoList = null;
                }
                if (dataList != null && dataList.size() > 0) {
                    // a short page is the last one
                    if (dataList.size() < 2) {
                        listView.removeFooterView(footerView);
                    } else {
                        // The count check keeps the same footer from being added twice when
                        // several full pages arrive in a row.
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                        }
                    }
                    if (videoList == null) {
                        videoList = new ArrayList();
                    }
                    videoList.addAll(dataList);
                    // pageIndex advances only when a page brought data, so an empty or failed load
                    // asks for the same offset next time.
                    pageIndex++;
                } else {
                    // An empty page means no more groups, so the footer is removed if it is
                    // present.
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }

                adapter.setGroups(videoList);
                adapter.notifyDataSetChanged();

                // Groups are expanded again after each update, because groups from the new page
                // start collapsed.
                int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    listView.expandGroup(i);
                }

                // Only this response is stored, so the cache holds the latest page rather than the
                // whole list.
                dataCache.saveCache(cacheKey, dataString);
            }
        }
    }

    /**
     * Fills one group on demand: it fetches up to 100 videos for groupId and stores them in the
     * group at groupIndex, using the progress bar and the tv_more text inside the given row view.
     */
    public class GroupLoadTask extends AsyncTask<Object, Object, String> {

        private Exception error;
        private View view;
        private ProgressBar progressBar;
        private int groupIndex;
        private int groupId;

        @Override
        protected String doInBackground(Object... params) {
            return fetchData(params);
        }

        @Override
        protected void onPostExecute(String data) {
            handleResult(data);
        }

        public GroupLoadTask(View view, int groupIndex, int groupId) {
            super();

            this.view = view;
            // The view must contain a ProgressBar with the progress id; this field shadows the
            // activity's progress bar.
            progressBar = (ProgressBar) view.findViewById(AppResources.Id.progress);
            this.groupIndex = groupIndex;
            this.groupId = groupId;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String fetchData(Object... params) {
            String jsonData = null;
            try {
                // Offset 0 and count 100 mean one request covers at most 100 videos of the group.
                jsonData = MeetingApi.queryMeetingVideo(groupId, 0, 100);
            } catch (Exception e) {
                error = e;
            }
            return jsonData;
        }

        protected void handleResult(String dataString) {
            progressBar.setVisibility(View.INVISIBLE);

            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(dataString)) {
                ArrayList dataList = null;
                try {
                    dataList = MeetingDataParser.parseAlbums(dataString, groupId);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }

                // groupIndex must still point into videoList, and the cast requires that group to
                // be a MeetingVideoSummary; its video list is replaced, not extended.
                if (dataList != null && dataList.size() > 0) {
                    ((MeetingVideoSummary) videoList.get(groupIndex)).videoList = dataList;
                    adapter.setGroups(videoList);
                    adapter.notifyDataSetChanged();

                    // Once its group holds the fetched videos, the row's tv_more label switches to
                    // the meeting_group_data_less string.
                    TextView tvMore = (TextView) view.findViewById(AppResources.Id.tv_more);
                    tvMore.setText(context.getResources().getString(AppResources.Strings.meeting_group_data_less));
                }
            }
        }
    }
}
