/*
 * Shows one branch's news list. onCreateView reads the branch id and name from the arguments,
 * fills the list at once from JSON cached in a database, then starts a NewsLoadTask to fetch a
 * fresh page. The task calls CmsApi off the UI thread, and onPostExecute parses the JSON array
 * into NewsItem objects, hands them to the adapter, sets the next and previous flags, and caches
 * page 1. Pages hold 20 items: pageIndex is 1-based and becomes the offset (pageIndex - 1) * 20.
 * reload() and the static accessors let outside listeners drive paging and refresh.
 */
package cn.dorvebex.palmlib.horizon.news;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.dorvebex.palmlib.BaseFragment;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.CmsApi;
import unnamed.NewsItem;
import unnamed.NewsListAdapter;
import unnamed.NewsListItemClickListener;
import unnamed.AppResources;
import unnamed.ImageLoader2;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;

public class NewsListFragment extends BaseFragment {

    private Context context;
    private Button refreshButton;
    private ProgressBar progressBar;
    private ListView listView;

    /**
     * This list is null when nothing is cached, when the cached array is empty, or when the last
     * parse failed.
     */
    private ArrayList newsItems;
    private Integer branchId;
    private String branchName;
    private String channelCode;
    private NewsListAdapter adapter;
    private ImageLoader2 loadMoreView;
    private NewsLoadTask loadTask;
    private int pageIndex = 1;

    private CacheDbHelper newsCache;
    /**
     * Set to "news_" plus the branch id, so branch 3 uses "news_3"; only page 1 is ever written
     * under it.
     */
    private String cacheKey;

    /**
     * Passing the branch through an arguments Bundle lets the values survive when the system
     * recreates the fragment; onCreateView reads them back under the same keys.
     */
    public static NewsListFragment newInstance(int branchId, String branchName) {
        NewsListFragment newsFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("branch_id", branchId);
        bundle.putString("branch_name", branchName);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.horizon_news_list_fragment, container, false);
        FragmentActivity activity = getActivity();
        // The refresh button belongs to the activity's header, so it is found only under
        // NewsHomeActivity; otherwise it stays null, and the task checks for that.
        if (activity instanceof NewsHomeActivity) {
            refreshButton = (Button) activity.findViewById(AppResources.Id.btn_header_right);
            refreshButton.setVisibility(View.VISIBLE);
        }
        this.context = getActivity();

        // This requires the fragment to be created through newInstance; without setArguments,
        // getArguments() is null and this line throws.
        branchId = getArguments().getInt("branch_id");
        branchName = getArguments().getString("branch_name");
        cacheKey = "news_" + branchId;

        initViews(view);
        bindListeners();

        // A failure while reading the cache is logged and swallowed, so the list simply starts
        // empty and the network load below still runs.
        try {
            newsCache = DbFactory.getDbHelper(getActivity());
            newsItems = parseNewsList(newsCache.loadCache(cacheKey));
        } catch (Exception e) {
            Log.e("NewsListFragment", String.valueOf(e.getMessage()));
        }

        loadMoreView = new ImageLoader2(context);
        adapter = new NewsListAdapter(context, newsItems);
        adapter.setImageLoader(loadMoreView);

        listView.setAdapter(adapter);

        // Exactly 20 items means a full page, so more may exist: 20 sets hasNext to true, while 13
        // sets it to false.
        if (newsItems != null && newsItems.size() == 20) {
            adapter.setHasNext(true);
        } else {
            adapter.setHasNext(false);
        }
        // The task runs even when the cache filled the list, so the cached items are replaced once
        // fresh data arrives.
        loadTask = new NewsLoadTask("load_first", branchId);
        loadTask.execute();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with true may interrupt the fetch, and AsyncTask skips onPostExecute for a
        // cancelled task, so no views are touched after destruction.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any branch name other than the first label is reported under the second statistics page
        // name.
        if ("业内新闻".equals(this.branchName)){
            StatService.onPageStart(this.getActivity(), "业内新闻列表页");
        } else {
            StatService.onPageStart(this.getActivity(), "学科热点列表页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if ("业内新闻".equals(this.branchName)){
            StatService.onPageEnd(this.context, "业内新闻列表页");
        } else {
            StatService.onPageEnd(this.context, "学科热点列表页");
        }
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(AppResources.Id.progress);
        listView = (ListView) view.findViewById(AppResources.Id.lv_data_list);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new NewsListItemClickListener(this));
    }

    /**
     * Returns null for a null or empty string and for an empty array; otherwise it returns one
     * NewsItem per element, in array order. A malformed string throws JSONException to the caller,
     * so "[]" yields null, not an empty list.
     */
    private ArrayList parseNewsList(String data) throws JSONException {
        JSONArray jsonArray;
        ArrayList dataObj = null;
        if (!TextUtils.isEmpty(data)) {
            jsonArray = new JSONArray(data);

            if (jsonArray != null && jsonArray.length() != 0) {
                dataObj = new ArrayList();
                for (int i = 0;i < jsonArray.length();i++ ) {
                    NewsItem newsItem = new NewsItem(jsonArray.getJSONObject(i));
                    dataObj.add(newsItem);
                }
            }
        }

        return dataObj;
    }

    /**
     * Cancels any fetch already running so a stale result cannot overwrite the new one; the
     * adapter keeps showing its old items until the new result arrives.
     */
    public void reload() {
        newsItems = null;
        pageIndex = 1;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new NewsLoadTask("load_first", branchId);
        loadTask.execute();
    }

    /**
     * loadMode only controls the progress spinner, while branchType picks which CmsApi list is
     * called.
     */
    public class NewsLoadTask extends AsyncTask<Object, Integer, String> {

        private String loadMode;
        private int branchType;
        private Exception error;

        public NewsLoadTask(String loadMode, int branchType) {
            this.loadMode = loadMode;
            this.branchType = branchType;
        }

        @Override
        protected void onPreExecute() {
            if (refreshButton != null) {
                refreshButton.setEnabled(false);
            }
            // "load_first" shows the spinner, "load_pull_refresh" hides it, and any other mode
            // leaves it unchanged.
            if ("load_first".equals(loadMode)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(loadMode)) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String jsonStr = null;
            try {
                // Branch type 9999 uses getInfoList and every other type uses getResearchList. For
                // pageIndex 3 the call asks for offset 40 and 20 items.
                if (branchType == 9999) {
                    jsonStr = CmsApi.getInfoList(channelCode, branchType, (pageIndex - 1) * 20, 20);
                } else {
                    jsonStr = CmsApi.getResearchList(channelCode, branchType, (pageIndex - 1) * 20, 20);
                }
            } catch (Exception e) {
                Log.e("NewsListFragment", String.valueOf(e.getMessage()));
                error = e;
            }

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String data) {
            // Re-enabled whatever the outcome, undoing onPreExecute.
            if (refreshButton != null) {
                refreshButton.setEnabled(true);
            }
            progressBar.setVisibility(View.GONE);
            // A stored error takes precedence, and empty data with no error changes nothing on
            // screen.
            if (error != null) {
                showToast(error.getMessage());

            } else if (!TextUtils.isEmpty(data)) {
                try {
                    // A parse failure shows a toast and returns before the adapter is updated and
                    // before anything is cached.
                    newsItems = parseNewsList(data);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }

                adapter.setItems(newsItems);
                adapter.notifyDataSetChanged();

                // A null result, from an empty array, still reaches the adapter, but the paging
                // flags and scroll position keep their old values.
                if (newsItems != null && newsItems.size() > 0) {
                    if (newsItems != null && newsItems.size() == 20) {
                        adapter.setHasNext(true);
                    } else {
                        adapter.setHasNext(false);
                    }

                    // Past page 1 the adapter reports a previous page, and the list scrolls to
                    // position 1, past the first row; on page 1 it scrolls to the top.
                    if (pageIndex > 1) {
                        adapter.setHasPrev(true);
                    } else {
                        adapter.setHasPrev(false);
                    }
                    if (adapter.isHasPrev()) {
                        listView.setSelection(1);
                    } else {
                        listView.setSelection(0);
                    }
                }
                // Only page 1 responses longer than 200 characters are cached, so a short reply
                // such as "[]" never replaces the stored list.
                if (pageIndex == 1 && !TextUtils.isEmpty(data) && data.length() > 200) {

                    newsCache.saveCache(cacheKey, data);
                }
            }
        }
    }

    /**
     * These static accessors expose private state to code outside the class; each setter returns
     * the value it stored.
     */
    public static int setPageIndex(NewsListFragment context, int pageIndex) {
        context.pageIndex = pageIndex;
        return context.pageIndex;
    }

    public static int getPageIndex(NewsListFragment context) {
        return context.pageIndex;
    }

    public static NewsListAdapter getAdapter(NewsListFragment context) {
        return context.adapter;
    }

    public static NewsLoadTask setLoadTask(NewsListFragment context, NewsLoadTask loadTask) {
        context.loadTask = loadTask;
        return context.loadTask;
    }

    public static NewsLoadTask getLoadTask(NewsListFragment context) {
        return context.loadTask;
    }

    public static Integer getBranchId(NewsListFragment context) {
        return context.branchId;
    }

    public static String getBranchName(NewsListFragment context) {
        return context.branchName;
    }

    /**
     * Returns the activity captured in onCreateView; it is null before the view is created.
     */
    public static Context getActivityRef(NewsListFragment context) {
        return context.context;
    }
}
