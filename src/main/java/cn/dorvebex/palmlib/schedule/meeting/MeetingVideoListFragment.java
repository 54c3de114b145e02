/*
 * Lists one meeting's videos as a flat pull-to-refresh list, first from a per-meeting cache entry
 * and then from the network one page at a time. newInstance puts the meeting id in the arguments,
 * and onCreateView reads it back to build the cache key and start the first VideoPageTask. Each
 * task flattens the groups it parses into single items, replaces or extends the shared videos
 * list, then updates the adapter and the cache. Item clicks, pull-refresh and footer clicks go to
 * listener objects that receive the fragment, and onDestroy cancels the current task.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.BaseFragment;

import com.baidu.mobstat.StatService;
import com.dravonex.common.widget.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.CacheDbHelper;
import unnamed.AppResources;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.ItemGroup;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.MeetingVideoFragmentLoadMoreListener;
import unnamed.MeetingVideoItemClickListener;
import unnamed.MeetingVideoRefreshListener;
import unnamed.ScheduleDataSyncAdapter;

public class MeetingVideoListFragment extends BaseFragment {
    private Context context;
    private ScheduleDataSyncAdapter adapter;
    private ProgressBar progressBar;
    private PullToRefreshListView listView;
    private LinearLayout footerView;
    private LinearLayout loadingLayout;
    private TextView loadMoreText;
    /**
     * Holds flat items, not groups; it is null only between a first or refresh load clearing it
     * and that load's page being appended.
     */
    private ArrayList videos;
    private int meetingId;
    private VideoPageTask loadTask;
    /**
     * Passed as-is as the page argument; it counts non-empty pages loaded since the last refresh.
     */
    private int pageIndex = 0;
    private CacheDbHelper dataCache;
    /**
     * One cache slot per meeting; for example, meeting id 12 uses meeting_video_12.
     */
    private String cacheKey;
    private ImageLoader2 helper;

    public static Context getHostContext(MeetingVideoListFragment fragment) { return fragment.context; }
    public static int getMeetingId(MeetingVideoListFragment fragment) { return fragment.meetingId; }
    public static VideoPageTask getLoadTask(MeetingVideoListFragment fragment) { return fragment.loadTask; }
    public static void setLoadTask(MeetingVideoListFragment fragment, VideoPageTask task) { fragment.loadTask = task; }

    /**
     * The id travels in the arguments bundle, which the platform keeps when it re-creates the
     * fragment, and onCreateView reads it back from there.
     */
    public static MeetingVideoListFragment newInstance(int meetingId) {
        MeetingVideoListFragment fragment = new MeetingVideoListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("meeting_id", meetingId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.schedule_meeting_video_list_fragment, container, false);
        footerView = (LinearLayout) inflater.inflate(AppResources.Layout.horizon_list_footer, null);

        context = getActivity();

        // getArguments() is set only for fragments built through newInstance, so this line
        // requires that factory.
        meetingId = getArguments().getInt("meeting_id");
        cacheKey = "meeting_video_" + meetingId;

        // bindViews must come before bindListeners and the adapter setup, because both use
        // listView and footerView, and footerView is inflated just above.
        bindViews(view);
        bindListeners();

        // If the cache fails, the list starts empty and the first load still runs.
        try {
            dataCache = DbFactory.getDbHelper(context);
            String dataString = dataCache.loadCache(cacheKey);
            // Cached data goes through the same album parser and flattening as network data, so
            // both give a list of items.
            videos = MeetingDataParser.flattenAlbumVideos(MeetingDataParser.parseAlbumsWithPpt(dataString, meetingId));
        } catch (Exception e) {
            showToast(e.getMessage());
            videos = new ArrayList();
        }

        adapter = new ScheduleDataSyncAdapter(context, videos);
        helper = new ImageLoader2(context);
        adapter.setImageLoader(helper);
        listView.setAdapter(adapter);

        // The fresh load runs even when cached items are shown, and on success it replaces them.
        loadTask = new VideoPageTask("load_first", meetingId);
        loadTask.execute();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(context, "会议视频列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "会议视频列表页");
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) view.findViewById(AppResources.Id.progress);
        listView = (PullToRefreshListView) view.findViewById(AppResources.Id.lv_data_list);
        loadingLayout = (LinearLayout) footerView.findViewById(AppResources.Id.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(AppResources.Id.tv_load_more);
        // The footer is added once here, and after that it is only removed, when a page comes back
        // empty.
        listView.addFooterView(footerView);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new MeetingVideoItemClickListener(this));
        listView.setOnRefreshListener(new MeetingVideoRefreshListener(this));
        footerView.setOnClickListener(new MeetingVideoFragmentLoadMoreListener(this));
    }

    /**
     * Loads one page for the meeting id captured at construction; loadType selects the UI feedback
     * and whether existing items are replaced.
     */
    public class VideoPageTask extends AsyncTask<Object, Object, String> {
        private Exception error;
        private String loadType;
        private int meetingId;

        @Override
        protected String doInBackground(Object... params) {
            return fetchData(params);
        }

        @Override
        protected void onPostExecute(String data) {
            handleResult(data);
        }

        public VideoPageTask(String loadType, int meetingId) {
            this.loadType = loadType;
            this.meetingId = meetingId;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(loadType)) {
                progressBar.setVisibility(View.GONE);
                pageIndex = 0;
            } else if ("load_more".equals(loadType)) {
                loadMoreText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        protected String fetchData(Object... params) {
            String jsonData = null;
            try {
                // pageIndex is read on the worker thread, after a pull-refresh has already reset
                // it to 0 in onPreExecute.
                jsonData = MeetingApi.queryMeetingVideo(meetingId, pageIndex, 1);
            } catch (Exception e) {
                error = e;
            }
            return jsonData;
        }

        protected void handleResult(String dataString) {
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_pull_refresh".equals(loadType)) {
                // Ends the pull-to-refresh indicator whether or not the refresh succeeded.
                listView.onRefreshComplete();
            } else if ("load_more".equals(loadType)) {
                loadingLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }

            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(dataString)) {
                ArrayList dataList = null;
                try {
                    dataList = MeetingDataParser.parseAlbumsWithPpt(dataString, meetingId);
                } catch (Exception e) {
                    // A parse failure shows a fixed message instead of the exception text and
                    // leaves the list, page and cache unchanged.
                    Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                    videos = null;
                }

                if (dataList != null && dataList.size() > 0) {
                    // flatten the groups into a single item list
                    ArrayList items = new ArrayList();
                    // Items are appended in group order; for example, groups holding 3 and 2
                    // videos give 5 items.
                    for (ItemGroup group : (ArrayList<ItemGroup>) dataList) {
                        items.addAll(group.getItems());
                    }

                    if (videos == null) {
                        videos = new ArrayList();
                    }
                    videos.addAll(items);
                    // Advances only after a non-empty page, so an empty reply asks for the same
                    // page again next time.
                    pageIndex++;
                } else {
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }

                adapter.setItems(videos);
                adapter.notifyDataSetChanged();

                // dataCache stays null when opening it threw in onCreateView, so saving is
                // skipped; otherwise only this response is stored, overwriting earlier pages.
                if (dataCache != null) {
                    dataCache.saveCache(cacheKey, dataString);
                }
            }
        }
    }
}
