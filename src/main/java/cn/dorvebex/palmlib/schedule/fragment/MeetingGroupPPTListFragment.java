/*
 * Shows meeting PPT groups in an expandable list, first filled from a cached server response and
 * then reloaded from the server in pages of two groups. onCreateView parses the cache, builds the
 * adapter, expands every group and starts a PPTListLoadTask in "load_first" mode. The listeners
 * are given the fragment and reach its fields through the static accessors. PPTListLoadTask shares
 * pageIndex, groupList and the footer with the fragment: each nonempty page is appended, advances
 * pageIndex and overwrites the cache. PPTGroupLoadTask fetches up to 100 items for one group and
 * attaches them to the group at the given position.
 */
package cn.dorvebex.palmlib.schedule.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.MeetingGroupPPTChildClickListener;
import unnamed.MeetingGroupPPTGroupClickListener;
import unnamed.MeetingGroupPPTLoadMoreListener;
import unnamed.MeetingPptSummary;
import unnamed.ScheduleGroupAdapter;

/**
 * ppt-section list
 */
public class MeetingGroupPPTListFragment extends BaseFragment {

    private String tag = MeetingGroupPPTListFragment.class.getSimpleName();
    private ExpandableListView listView;
    private ScheduleGroupAdapter adapter;
    /**
     * Count of two-group pages already loaded; the next request starts at offset pageIndex * 2, so
     * after two successful pages it asks from offset 4.
     */
    private int pageIndex = 0;
    /**
     * Key under which the raw response is saved after each load and read back in onCreateView.
     */
    private String cacheKey = "meeting_ppt";
    /**
     * Group objects shared with the adapter; stays null until the cache or the server yields
     * groups, and a first load or refresh sets it back to null.
     */
    private ArrayList groupList;
    private Context hostContext;
    /**
     * Task held so onDestroy can cancel it; setLoadTask lets the listeners replace it.
     */
    private PPTListLoadTask loadTask;
    private CacheDbHelper dataCache;

    private ProgressBar progressBar;
    private LinearLayout footerView;
    private LinearLayout loadingLayout;
    private TextView loadMoreText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.schedule_meeting_group_ppt_list_fm, container, false);

        hostContext = getActivity();
        // A failed cache read or parse is logged and toasted but not rethrown, so the view is
        // still built with groupList left as it was.
        try {
            dataCache = DbFactory.getDbHelper(hostContext.getApplicationContext());
            // get local cache and parse ppt groups
            String returnString = dataCache.loadCache(cacheKey);
            groupList = MeetingDataParser.parsePptGroups(returnString);
        } catch (Exception e) {
            Log.e(tag, String.valueOf(e.getMessage()));
            showToast(e.getMessage());
        }

        // initViews must run first because setListeners attaches a listener to footerView, which
        // initViews creates.
        initViews(view);
        setListeners();

        adapter = new ScheduleGroupAdapter(hostContext, groupList);
        ImageLoader2 imageLoader = new ImageLoader2(hostContext);
        adapter.setImageLoader(imageLoader);
        pageIndex = 0;

        // Footer is shown only when the cache holds exactly one full page: (0 + 1) * 2 = 2 groups;
        // a cache of 1 or 3 groups gets none. It is added before setAdapter, which older Android
        // versions require.
        if (groupList != null && groupList.size() == (pageIndex + 1) * 2) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);

        int groupCount = adapter.getGroupCount();
        if (groupCount > 0) {
            for (int i=0; i < groupCount; i++)
                listView.expandGroup(i);
        }
        // The server load runs even when cached groups are on screen; being "load_first", its
        // result replaces them instead of being appended.
        loadTask = new PPTListLoadTask("load_first");
        loadTask.execute();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background request, and a cancelled AsyncTask skips
        // onPostExecute, so no views are touched after destruction.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(AppResources.ViewIds.progress);
        listView = (ExpandableListView) view.findViewById(AppResources.ViewIds.lv_ppt_list);

        // list footer
        footerView = (LinearLayout) LayoutInflater.from(hostContext).inflate(AppResources.LayoutIds.horizon_list_footer, null);
        loadingLayout = (LinearLayout) footerView.findViewById(AppResources.ViewIds.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(AppResources.ViewIds.tv_load_more);
    }

    private void setListeners() {
        listView.setOnGroupClickListener(new MeetingGroupPPTGroupClickListener(this));
        listView.setOnChildClickListener(new MeetingGroupPPTChildClickListener(this));
        footerView.setOnClickListener(new MeetingGroupPPTLoadMoreListener(this));
    }

    public static ScheduleGroupAdapter getAdapter(MeetingGroupPPTListFragment meetingGroupPPTListFragment) {
        return meetingGroupPPTListFragment.adapter;
    }

    /**
     * Returns the same task it stored, so the call can be chained.
     */
    public static PPTListLoadTask setLoadTask(MeetingGroupPPTListFragment meetingGroupPPTListFragment, PPTListLoadTask pptListLoadTask) {
        meetingGroupPPTListFragment.loadTask = pptListLoadTask;
        return pptListLoadTask;
    }

    public static ArrayList getGroupList(MeetingGroupPPTListFragment meetingGroupPPTListFragment) {
        return meetingGroupPPTListFragment.groupList;
    }

    public static Context getHostContext(MeetingGroupPPTListFragment meetingGroupPPTListFragment) {
        return meetingGroupPPTListFragment.hostContext;
    }

    public static PPTListLoadTask getLoadTask(MeetingGroupPPTListFragment meetingGroupPPTListFragment) {
        return meetingGroupPPTListFragment.loadTask;
    }

    /**
     * Loads one page of groups; loadMode is "load_first", "load_pull_refresh" or "load_more", and
     * any other value skips the indicator changes but still loads and appends.
     */
    public class PPTListLoadTask extends AsyncTask {
        private String loadMode;
        private Exception error;

        public PPTListLoadTask(String loadMode) {
            this.loadMode = loadMode;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadMode)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(loadMode)) {
                progressBar.setVisibility(View.GONE);
                // Runs on the UI thread before the request, so the reset to 0 is seen by
                // doInBackground and the refresh asks from offset 0.
                pageIndex = 0;
            } else if ("load_more".equals(loadMode)) {
                loadMoreText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            String returnString = null;
            try {
                // Page size is 2: with pageIndex 1 this asks for groups at offsets 2 and 3. A
                // failure is kept in error for onPostExecute instead of being thrown on the worker
                // thread.
                returnString = MeetingApi.queryAllInfo(String.valueOf(AppConfig.proBranch), "ppt", pageIndex * 2, 2);
            } catch (Exception e) {
                error = e;
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(Object object) {
            String returnString = (String) object;
            // Indicators are reset before the error check so they are hidden whatever the outcome.
            if ("load_first".equals(loadMode)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(loadMode)) {
                loadingLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }
            // A null or empty response with no error leaves the list, footer and cache unchanged.
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(returnString)) {
                ArrayList groups = null;
                // A parse failure returns before the list or cache is touched.
                try {
                    groups = MeetingDataParser.parsePptGroups(returnString);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }
                // Discarding here means a refresh that returns no groups leaves groupList null and
                // the adapter is given null.
                if ("load_first".equals(loadMode) || "load_pull_refresh".equals(loadMode)) {
                    groupList = null;
                }
                if (groups != null && groups.size() > 0) {
                    // show the load-more footer only after a full page
                    if (groups.size() < 2) {
                        // A short page means nothing more to fetch; a full page re-adds the footer
                        // only if it is not already present, avoiding a second copy.
                        listView.removeFooterView(footerView);
                    } else if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    // add more data to list
                    if (getGroupList(MeetingGroupPPTListFragment.this) == null) {
                        groupList = new ArrayList();
                    }
                    getGroupList(MeetingGroupPPTListFragment.this).addAll(groups);
                    // Advanced only for a nonempty page, so an empty or failed load keeps the same
                    // offset for the next try.
                    pageIndex++;
                } else if (listView.getFooterViewsCount() > 0 ) {
                    listView.removeFooterView(footerView);
                }
                getAdapter(MeetingGroupPPTListFragment.this).setGroups(getGroupList(MeetingGroupPPTListFragment.this));
                getAdapter(MeetingGroupPPTListFragment.this).notifyDataSetChanged();

                // Every group is expanded again, including newly appended ones.
                int groupCount = getAdapter(MeetingGroupPPTListFragment.this).getGroupCount();
                if (groupCount > 0) {
                    for (int i=0; i < groupCount; i++)
                        MeetingGroupPPTListFragment.this.listView.expandGroup(i);
                }
                // save a cache table
                dataCache.saveCache(cacheKey, returnString);
            }
        }
    }

    /**
     * Loads the items of one group; view is that group's row, whose progress bar and tv_more text
     * are updated, and position indexes groupList.
     */
    public class PPTGroupLoadTask extends AsyncTask {
        private ProgressBar progressBar;
        private int position;
        private int groupId;
        private View view;
        private Exception error;

        public PPTGroupLoadTask(View view, int position, int groupId) {
            this.view = view;
            this.progressBar = (ProgressBar) view.findViewById(AppResources.ViewIds.progress);
            this.position = position;
            this.groupId = groupId;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object... params) {
            String returnString = null;
            try {
                // A single request for up to 100 items from offset 0; there is no paging per
                // group.
                returnString = MeetingApi.queryMeetingPpt(groupId, 0, 100);
            } catch (Exception e) {
                error = e;
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(Object object) {
            String returnString = (String) object;

            // INVISIBLE keeps the bar's space in the row so the layout does not shift.
            progressBar.setVisibility(View.INVISIBLE);
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(returnString)) {
                // parse data
                ArrayList items = null;
                try {
                    items = MeetingDataParser.parsePptItems(returnString, groupId);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }

                // Only a nonempty result replaces pptList; position is applied to groupList as it
                // stands when the task finishes.
                if (items != null && items.size() > 0) {
                    ((MeetingPptSummary) getGroupList(MeetingGroupPPTListFragment.this).get(position)).pptList = items;

                    getAdapter(MeetingGroupPPTListFragment.this).setGroups(getGroupList(MeetingGroupPPTListFragment.this));
                    getAdapter(MeetingGroupPPTListFragment.this).notifyDataSetChanged();

                    TextView tvMore = (TextView) view.findViewById(AppResources.ViewIds.tv_more);
                    tvMore.setText(getHostContext(MeetingGroupPPTListFragment.this).getResources().getString(AppResources.string.meeting_group_data_less));
                }
            }
        }
    }

}
