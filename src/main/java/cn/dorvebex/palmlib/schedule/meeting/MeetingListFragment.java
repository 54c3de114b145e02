/*
 * Shows a paged, pull-to-refresh list of meetings of one type. onCreateView first fills the list
 * from a cached copy of the first page, then starts PageLoadTask to fetch fresh data. The same
 * task class serves first load, pull refresh and load more, which it tells apart by a mode string.
 * Each page asks for 20 items at offset pageIndex times 20, and pageIndex grows by one for each
 * non-empty page. The load-more footer is shown only while the last page came back full. Static
 * accessors expose fields and let outside code replace loadTask.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragment;

import com.dravonex.common.widget.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppPrefs;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.MeetingInfo;
import unnamed.MeetingListAdapter2;
import unnamed.MeetingListItemClickListener;
import unnamed.MeetingListLoadMoreListener;
import unnamed.MeetingListRefreshListener;
import unnamed.R;

/**
 * 会议列表
 *
 */
public class MeetingListFragment extends BaseFragment {

    private String TAG = "MeetingListFragment";

    private Context context;
    // 缓存键
    private String sourceKey;
    // 数据类型
    private int meetingType;
    // PullToRefreshListView控件
    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    // pull to refresh list view footer
    private LinearLayout footerView;
    private TextView footerText;
    private LinearLayout footerLoading;
    // 数据加载pageIndex
    private int pageIndex = 0;
    // 数据列表
    private ArrayList meetingList;
    // adapter
    private MeetingListAdapter2 adapter;
    private ImageLoader2 imageLoader;
    // 异步加载缓存
    private PageLoadTask loadTask;
    private CacheDbHelper dataCache;

    public static LinearLayout getFooterView(MeetingListFragment fragment) {
        return fragment.footerView;
    }

    public static PageLoadTask setLoadTask(MeetingListFragment fragment, PageLoadTask loadTask) {
        fragment.loadTask = loadTask;
        return fragment.loadTask;
    }

    public static ArrayList<MeetingInfo> getMeetingList(MeetingListFragment fragment) {
        return fragment.meetingList;
    }

    public static int getMeetingType(MeetingListFragment fragment) {
        return fragment.meetingType;
    }

    public static Context getContext(MeetingListFragment fragment) {
        return fragment.context;
    }

    public static PageLoadTask getLoadTask(MeetingListFragment fragment) {
        return fragment.loadTask;
    }

    public static TextView getFooterText(MeetingListFragment fragment) {
        return fragment.footerText;
    }

    public static LinearLayout getFooterLoading(MeetingListFragment fragment) {
        return fragment.footerLoading;
    }

    /**
     * 创建fragment里的列表<br/>
     * 从缓存里先加载数据，再请求网络数据
     *
     * @param meetingType 领域会议为1，菲常会议为2
     */
    public static MeetingListFragment newInstance(int meetingType) {
        MeetingListFragment fragment = new MeetingListFragment();

        Bundle bundle = new Bundle();
        // The type is carried in the arguments bundle, so it survives fragment recreation;
        // onCreateView reads it back.
        bundle.putInt("meeting_type", meetingType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_meeting_list_fragment, container, false);
        // The footer is inflated without a parent and joins the list only when a full page is
        // seen.
        footerView = (LinearLayout) inflater.inflate(R.layout.horizon_list_footer, null);

        context = this.getActivity();
        meetingType = this.getArguments().getInt("meeting_type");
        // Type 1 uses one cache key, and every other type shares the second key.
        if (meetingType == 1) {
            sourceKey = "meeting_branch";
        } else {
            sourceKey = "meeting_company";
        }

        initViews(view);
        bindListeners();
        try {
            // 从缓存中读取数据
            dataCache = DbFactory.getDbHelper(context);
            // On any cache failure the error is logged and meetingList stays null until a network
            // page arrives.
            meetingList = MeetingDataParser.parseMeetingItems(dataCache.loadCache(sourceKey), meetingType);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        adapter = new MeetingListAdapter2(context, meetingList);
        imageLoader = new ImageLoader2(context);
        adapter.setImageLoader(imageLoader);
        // 添加footer view
        if (meetingList != null && meetingList.size() == 20) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);

        // 在背景中请求网络
        loadTask = new PageLoadTask(meetingType, "load_first");
        loadTask.execute();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from touching views after the fragment is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // For type 2 only, the time of leaving this list is stored as seconds since the epoch,
        // cast to int.
        if (meetingType == 2) {
            SharedPreferences.Editor prefsEditor = AppPrefs.userConfig.edit();
            prefsEditor.putInt("user_last_time_view_meeting_company", (int) (System.currentTimeMillis() / 1000));
            prefsEditor.commit();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_data_list);
        // The footer's children are looked up in the detached footer, not in the fragment view, so
        // footerView must already be inflated, as onCreateView ensures.
        footerLoading = (LinearLayout) footerView.findViewById(R.id.layout_loading_more);
        footerText = (TextView) footerView.findViewById(R.id.tv_load_more);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        // ListView事件
        listView.setOnItemClickListener(new MeetingListItemClickListener(this));
        // 下拉刷新
        listView.setOnRefreshListener(new MeetingListRefreshListener(this));
        // 显示更多
        footerView.setOnClickListener(new MeetingListLoadMoreListener(this));
    }

    /**
     * 生成异步加载列表页任务
     */
    public class PageLoadTask extends AsyncTask<Object, Void, String> {

        /**
         * The task keeps its own copy of the type for the request, but handleResult parses with
         * the fragment's type.
         */
        private int meetingType;
        private String loadMode;
        private Exception exception;

        public PageLoadTask(int meetingType, String loadMode) {
            this.meetingType = meetingType;
            this.loadMode = loadMode;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadMode)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(loadMode)) {
                progressBar.setVisibility(View.GONE);
                pageIndex = 0;
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                String result = null;
                // Types other than 1 or 2 send no request and return null, which handleResult
                // treats as nothing to show; for example, pageIndex 2 asks for offset 40 and count
                // 20.
                if (meetingType == 1) {
                    result = MeetingApi.queryPartMeetings(AppConfig.proBranch, pageIndex * 20, 20);
                } else if (meetingType == 2) {
                    result = MeetingApi.queryCompanyMeetings(pageIndex * 20, 20);
                }
                return result;
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected void handleResult(String result) {
            // Each mode's loading indicator is reset first, whatever the outcome, so an error does
            // not leave a spinner or refresh header stuck.
            if ("load_first".equals(loadMode)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(loadMode)) {
                footerLoading.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
                listView.setSelectionfoot();
            } else if ("load_pull_refresh".equals(loadMode)) {
                // 通知下拉刷新完成
                listView.onRefreshComplete();
            }
            if (exception != null) {
                showToast(exception.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                ArrayList items;
                try {
                    // A parse failure is toasted and returns before the list, footer or cache are
                    // touched.
                    items = MeetingDataParser.parseMeetingItems(result, getMeetingType(MeetingListFragment.this));
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }
                if ("load_first".equals(loadMode) || "load_pull_refresh".equals(loadMode)) {
                    // First load and refresh drop the current list, so the new page replaces the
                    // cached or older items instead of being added to them.
                    meetingList = null;
                }
                // 新数据处理：有数据时追加，否则移除footer
                if (items != null && items.size() > 0) {
                    // 控制footerview的显示
                    if (items.size() < 20) {
                        listView.removeFooterView(getFooterView(MeetingListFragment.this));
                    } else if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(getFooterView(MeetingListFragment.this));
                    }
                    if (getMeetingList(MeetingListFragment.this) == null) {
                        meetingList = new ArrayList();
                    }
                    getMeetingList(MeetingListFragment.this).addAll(items);
                    pageIndex++;
                } else {
                    // 控制footerview的显示
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(getFooterView(MeetingListFragment.this));
                    }
                }
                // The adapter is handed the list on every result, because first load and refresh
                // may have replaced the list object.
                adapter.setItems(getMeetingList(MeetingListFragment.this));
                adapter.notifyDataSetChanged();
                // 第一次读取数据时，在数据请求完成后将返回结果保存到数据库中
                if (!"load_more".equals(loadMode)) {
                    dataCache.saveCache(sourceKey, result);
                }
            }
        }
    }
}
