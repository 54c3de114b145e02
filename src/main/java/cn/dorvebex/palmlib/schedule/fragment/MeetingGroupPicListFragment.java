/*
 * Shows meeting picture groups in an expandable list, filled first from a cached response and then
 * from the server in pages of two groups. onCreateView reads the cache, builds a
 * ScheduleSectionAdapter, expands all groups and starts a PicListLoadTask with "load_first".
 * Listeners receive the fragment and use the static accessors to reach its adapter, list, context
 * and task. PicListLoadTask updates pageIndex, groupList, the footer and the cache together.
 * PicGroupLoadTask fetches up to 100 pictures for one group and stores them on the group at the
 * given position.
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
import unnamed.MeetingGroupPicChildClickListener;
import unnamed.MeetingGroupPicGroupClickListener;
import unnamed.MeetingGroupPicLoadMoreListener;
import unnamed.MeetingPicSummary;
import unnamed.ScheduleSectionAdapter;

/**
 * pic-section list
 */
public class MeetingGroupPicListFragment extends BaseFragment {

    private String tag = MeetingGroupPicListFragment.class.getSimpleName();
    private ExpandableListView listView;
    private ScheduleSectionAdapter adapter;
    /**
     * Pages of two groups loaded so far; the request offset is pageIndex * 2, e.g. 3 pages loaded
     * gives offset 6.
     */
    private int pageIndex = 0;
    /**
     * Cache key for the raw picture-group response, written after each load and read on view
     * creation.
     */
    private String cacheKey = "meeting_pic";
    /**
     * Shared with the adapter; null until the cache or server gives groups, and nulled again by a
     * first load or refresh.
     */
    private ArrayList groupList;
    private Context hostContext;
    /**
     * Kept so onDestroy can cancel it; listeners swap it through setLoadTask.
     */
    private PicListLoadTask loadTask;
    private CacheDbHelper dataCache;

    private ProgressBar progressBar;
    private LinearLayout footerView;
    private LinearLayout loadingLayout;
    private TextView loadMoreText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.schedule_meeting_group_pic_list_fm, container, false);

        hostContext = getActivity();
        // Cache errors are logged and toasted, not rethrown, so the screen still builds with
        // groupList unchanged.
        try {
            dataCache = DbFactory.getDbHelper(hostContext.getApplicationContext());
            String returnString = dataCache.loadCache(cacheKey);
            groupList = MeetingDataParser.parsePicGroups(returnString);
        } catch (Exception e) {
            Log.e(tag, String.valueOf(e.getMessage()));
            showToast(e.getMessage());
        }

        // setListeners uses footerView, so initViews has to come first.
        initViews(view);
        setListeners();

        adapter = new ScheduleSectionAdapter(hostContext, groupList);
        ImageLoader2 imageLoader = new ImageLoader2(hostContext);
        adapter.setImageLoader(imageLoader);
        pageIndex = 0;

        // Only a cache of exactly 2 groups, one full page, gets the footer; it goes in before
        // setAdapter as older Android versions need.
        if (groupList != null && groupList.size() == (pageIndex + 1) * 2) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);

        int groupCount = adapter.getGroupCount();
        if (groupCount > 0) {
            for (int i=0; i < groupCount; i++)
                listView.expandGroup(i);
        }
        // Runs even with cached groups shown; "load_first" makes its result replace them.
        loadTask = new PicListLoadTask("load_first");
        loadTask.execute();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After cancel(true) AsyncTask calls onCancelled instead of onPostExecute, so a destroyed
        // fragment's views are not updated.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(AppResources.ViewIds.progress);
        listView = (ExpandableListView) view.findViewById(AppResources.ViewIds.lv_pic_list);

        // list footer
        footerView = (LinearLayout) LayoutInflater.from(hostContext).inflate(AppResources.LayoutIds.horizon_list_footer, null);
        loadingLayout = (LinearLayout) footerView.findViewById(AppResources.ViewIds.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(AppResources.ViewIds.tv_load_more);
    }

    private void setListeners() {
        listView.setOnGroupClickListener(new MeetingGroupPicGroupClickListener(this));
        listView.setOnChildClickListener(new MeetingGroupPicChildClickListener(this));
        footerView.setOnClickListener(new MeetingGroupPicLoadMoreListener(this));
    }

    public static ScheduleSectionAdapter getAdapter(MeetingGroupPicListFragment meetingGroupPicListFragment) {
        return meetingGroupPicListFragment.adapter;
    }

    /**
     * Hands back the stored task so the caller can chain a call on it.
     */
    public static PicListLoadTask setLoadTask(MeetingGroupPicListFragment meetingGroupPicListFragment, PicListLoadTask picListLoadTask) {
        meetingGroupPicListFragment.loadTask = picListLoadTask;
        return picListLoadTask;
    }

    public static ArrayList getGroupList(MeetingGroupPicListFragment meetingGroupPicListFragment) {
        return meetingGroupPicListFragment.groupList;
    }

    public static Context getHostContext(MeetingGroupPicListFragment meetingGroupPicListFragment) {
        return meetingGroupPicListFragment.hostContext;
    }

    public static PicListLoadTask getLoadTask(MeetingGroupPicListFragment meetingGroupPicListFragment) {
        return meetingGroupPicListFragment.loadTask;
    }

    /**
     * One page of picture groups; loadMode selects which indicators change, and an unknown mode
     * still loads and appends.
     */
    public class PicListLoadTask extends AsyncTask {
        private String loadMode;
        private Exception error;

        public PicListLoadTask(String loadMode) {
            this.loadMode = loadMode;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadMode)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(loadMode)) {
                progressBar.setVisibility(View.GONE);
                // Set on the UI thread before the background step reads it, so a refresh fetches
                // from offset 0.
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
                // Two groups per page starting at pageIndex * 2; failures are held in error and
                // reported on the UI thread.
                returnString = MeetingApi.queryAllInfo(String.valueOf(AppConfig.proBranch), "pic", pageIndex * 2, 2);
            } catch (Exception e) {
                error = e;
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(Object object) {
            String returnString = (String) object;

            // Indicators are restored before the error check so they never stay visible.
            if ("load_first".equals(loadMode)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(loadMode)) {
                loadingLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(returnString)) {
                ArrayList groups = null;
                try {
                    // On a parse error the method returns with list and cache untouched.
                    groups = MeetingDataParser.parsePicGroups(returnString);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }
                // First load and refresh discard the old list rather than append.
                if ("load_first".equals(loadMode) || "load_pull_refresh".equals(loadMode)) {
                    groupList = null;
                }
                // An empty page after a refresh leaves groupList null, and that null is what the
                // adapter receives.
                if (groups != null && groups.size() > 0) {
                    // show the load-more footer only after a full page
                    if (groups.size() < 2) {
                        // Fewer than 2 groups marks the end of the data; otherwise the footer is
                        // added only when absent.
                        listView.removeFooterView(footerView);
                    } else if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    // add more data to list
                    if (getGroupList(MeetingGroupPicListFragment.this) == null) {
                        groupList = new ArrayList();
                    }
                    getGroupList(MeetingGroupPicListFragment.this).addAll(groups);
                    // Not advanced for empty or failed loads, so the same offset is requested
                    // again.
                    pageIndex++;

                } else if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                getAdapter(MeetingGroupPicListFragment.this).setGroups(getGroupList(MeetingGroupPicListFragment.this));
                getAdapter(MeetingGroupPicListFragment.this).notifyDataSetChanged();

                // Re-expands every group, including ones just appended.
                int groupCount = getAdapter(MeetingGroupPicListFragment.this).getGroupCount();
                if (groupCount > 0) {
                    for (int i=0; i < groupCount; i++)
                        MeetingGroupPicListFragment.this.listView.expandGroup(i);
                }
                // save a cache table
                dataCache.saveCache(cacheKey, returnString);
            }
        }
    }

    /**
     * Fetches pictures for one group; view is that group's row, and position indexes groupList.
     */
    public class PicGroupLoadTask extends AsyncTask {
        private ProgressBar progressBar;
        private int position;
        private int groupId;
        private View view;
        private Exception error;

        public PicGroupLoadTask(View view, int position, int groupId) {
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
                // One request for at most 100 pictures from offset 0.
                returnString = MeetingApi.queryMeetingPic(groupId, 0, 100);
            } catch (Exception e) {
                error = e;
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(Object object) {
            String returnString = (String) object;

            // INVISIBLE keeps the bar's space so the row does not reflow.
            progressBar.setVisibility(View.INVISIBLE);
            if (error != null) {
                showToast(error.getMessage());

            } else if (!TextUtils.isEmpty(returnString)) {
                ArrayList items = null;
                try {
                    items = MeetingDataParser.parsePicItems(returnString, groupId);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }
                // An empty result keeps the group's existing picList; position is resolved against
                // groupList at completion time.
                if (items != null && items.size() > 0) {
                    ((MeetingPicSummary) getGroupList(MeetingGroupPicListFragment.this).get(position)).picList = items;

                    getAdapter(MeetingGroupPicListFragment.this).setGroups(getGroupList(MeetingGroupPicListFragment.this));
                    getAdapter(MeetingGroupPicListFragment.this).notifyDataSetChanged();

                    TextView tvMore = (TextView) view.findViewById(AppResources.ViewIds.tv_more);
                    tvMore.setText(getHostContext(MeetingGroupPicListFragment.this).getResources().getString(AppResources.string.meeting_group_data_less));
                }
            }
        }
    }

}
