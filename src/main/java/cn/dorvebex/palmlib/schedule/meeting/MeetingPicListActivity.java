/*
 * Shows meeting picture groups in an expandable list, two groups per page, starting from a cached
 * copy and then refreshing from the network. onCreate parses the cached JSON into picList, builds
 * the adapter and starts a PicPageLoadTask. That task's onPostExecute replaces or extends picList,
 * shows or hides the load-more footer, re-expands every group and caches the fetched JSON.
 * GroupLoadTask fills one group's picture list on demand, writing into the same picList the
 * adapter reads. Both tasks change the activity's fields in onPreExecute and onPostExecute, while
 * pageIndex is also read from the background thread.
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
import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.MeetingPicChildClickListener;
import unnamed.MeetingPicSummary;
import unnamed.MeetingPicGroupClickListener;
import unnamed.MeetingPicListBackListener;
import unnamed.MeetingPicListHomeListener;
import unnamed.MeetingPicListLoadMoreListener;
import unnamed.MeetingPicListPPTNavListener;
import unnamed.MeetingPicListVideoNavListener;
import unnamed.ScheduleSectionAdapter;

public class MeetingPicListActivity extends BaseActivity {
	private String tag = MeetingPicListActivity.class.getSimpleName();
	private Context context;
	private Button backButton;
	private TextView scheduleTab, pptTab, videoTab;
	private ProgressBar progressBar;
	private ExpandableListView listView;
	private LinearLayout footerView, loadingMoreLayout;
	private TextView loadMoreText;
	private ScheduleSectionAdapter adapter;
	private PicPageLoadTask loadTask;
	private CacheDbHelper cache;
	/**
	 * Key under which the last fetched page of group JSON is stored, and from which onCreate
	 * restores the list.
	 */
	private String cacheKey = "meeting_pic";
	/**
	 * Groups handed to the adapter; null until the cache or a load supplies data. A load-more
	 * appends to it, while a first load or pull-refresh starts it over.
	 */
	private ArrayList picList;
	/**
	 * Number of pages loaded so far; with a page size of 2, after one page the next request starts
	 * at position 2.
	 */
	private int pageIndex = 0;

	/**
	 * Static accessors that expose private fields to code holding an activity reference.
	 */
	public static ScheduleSectionAdapter getAdapter(MeetingPicListActivity activity) {
		return activity.adapter;
	}

	public static PicPageLoadTask setLoadTask(MeetingPicListActivity activity, PicPageLoadTask task) {
		activity.loadTask = task;
		return task;
	}

	public static ArrayList<MeetingPicSummary> getPicList(MeetingPicListActivity activity) {
		return activity.picList;
	}

	public static Context getContext(MeetingPicListActivity activity) {
		return activity.context;
	}

	public static PicPageLoadTask getLoadTask(MeetingPicListActivity activity) {
		return activity.loadTask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.schedule_meeting_pic_list);
        context = this;
        // A failed cache read or parse leaves picList null, so the adapter starts empty while the
        // network load still runs.
        try {
            cache = DbFactory.getDbHelper(getApplicationContext());
            picList = MeetingDataParser.parsePicGroups(cache.loadCache(cacheKey));
        } catch (Exception e) {
            Log.e(tag, String.valueOf(e.getMessage()));
            showToast(e.getMessage());
        }
        initViews();
        initListeners();
        adapter = new ScheduleSectionAdapter(context, picList);
        ImageLoader2 mImageLoader = new ImageLoader2(context);
        adapter.setImageLoader(mImageLoader);
        // A cached page with exactly two groups (a full page at pageIndex 0) may have more after
        // it, so the load-more footer is shown; fewer groups means the cache held the last page.
        if (picList != null && picList.size() == (pageIndex + 1) * 2) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        int groupCount = adapter.getGroupCount();
        if (groupCount > 0) {
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }
        // The first network load runs with pageIndex 0, and its onPostExecute replaces the groups
        // restored from cache.
        loadTask = new PicPageLoadTask("load_first");
        loadTask.execute();
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from running against a destroyed activity's views;
        // AsyncTask calls onCancelled instead.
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
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		scheduleTab = (TextView) findViewById(AppResources.Id.tv_tab_schedule);
		pptTab = (TextView) findViewById(AppResources.Id.tv_tab_ppt);
		videoTab = (TextView) findViewById(AppResources.Id.tv_tab_video);
		progressBar = (ProgressBar) findViewById(AppResources.Id.progress);
		listView = (ExpandableListView) findViewById(AppResources.Id.lv_data_list);
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.Layout.horizon_list_footer, null);
        loadingMoreLayout = (LinearLayout) footerView.findViewById(AppResources.Id.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(AppResources.Id.tv_load_more);
	}
	
	private void initListeners() {
		backButton.setOnClickListener(new MeetingPicListBackListener(this));
		listView.setOnGroupClickListener(new MeetingPicGroupClickListener(this));
		listView.setOnChildClickListener(new MeetingPicChildClickListener(this));
		footerView.setOnClickListener(new MeetingPicListLoadMoreListener(this));
		scheduleTab.setOnClickListener(new MeetingPicListHomeListener(this));
		pptTab.setOnClickListener(new MeetingPicListPPTNavListener(this));
		videoTab.setOnClickListener(new MeetingPicListVideoNavListener(this));
	}
	
	/**
	 * Fetches one page of picture groups. 'load_first' shows the full-screen progress bar,
	 * 'load_pull_refresh' resets paging, and 'load_more' swaps the footer text for its spinner.
	 */
	public class PicPageLoadTask extends AsyncTask<Object, Integer, String> {
        private Exception error;
        private String type;
        
        public PicPageLoadTask(String type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(type)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(type)) {
                progressBar.setVisibility(View.GONE);
                // Reset on the UI thread before doInBackground reads pageIndex, so a refresh
                // requests the first page.
                pageIndex = 0;
            } else if ("load_more".equals(type)) {
                loadMoreText.setVisibility(View.GONE);
                loadingMoreLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String json = null;
            try {
                // Asks for two groups starting at pageIndex*2; for example, pageIndex 3 requests
                // from 6. Exceptions are kept in error and reported later on the UI thread.
                json = MeetingApi.queryAllInfo(String.valueOf(AppConfig.proBranch), "pic", pageIndex*2, 2);
            } catch (Exception e) {
                error = e;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            if ("load_first".equals(type)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(type)) {
                loadingMoreLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }
            // On an error or empty JSON, picList, pageIndex and the cache keep their values, so a
            // later load-more requests the same page again.
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(json)) {
                ArrayList list;
                try {
                    list = MeetingDataParser.parsePicGroups(json);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }
                // Fresh loads drop the old list, including groups restored from cache, before the
                // new page is appended.
                if ("load_first".equals(type) || "load_pull_refresh".equals(type)) {
                    picList = null;
                }
                if (list != null && list.size() > 0) {
                	// A page with one group is short of the page size of 2, so no more pages are
                	// expected and the footer is removed. A full page re-adds the footer if an
                	// earlier short page removed it.
                	if (list.size() < 2) {
                		listView.removeFooterView(footerView);
                	} else if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    if (picList == null) {
                        picList = new ArrayList();
                    }
                    picList.addAll(list);
                    // Advanced only when data arrived, so the next load-more continues after the
                    // groups just added.
                    pageIndex++;
                } else if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                adapter.setGroups(picList);
                adapter.notifyDataSetChanged();
                int groupCount = adapter.getGroupCount();
                if (groupCount > 0) {
                    for (int i = 0; i < groupCount; i++) {
                        listView.expandGroup(i);
                    }
                }
                // Only this page's JSON is stored, replacing the earlier entry, so the next
                // onCreate restores just the most recently fetched page.
                cache.saveCache(cacheKey, json);
            }
        }
    }
	
	/**
	 * Loads up to 100 pictures for one meeting and stores them in the group at groupIndex. It
	 * shows and hides the progress bar found inside the group's row view.
	 */
	public class GroupLoadTask extends AsyncTask<Object, Integer, String> {
		private Exception error;
		private View view;
		private ProgressBar progressBar;
		private int groupIndex;
		private int meetingId;
		
		public GroupLoadTask(View view, int groupIndex, int meetingId) {
			this.view = view;
			progressBar = (ProgressBar) view.findViewById(AppResources.Id.progress);
			this.groupIndex = groupIndex;
			this.meetingId = meetingId;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... params) {
			String json = null;
			try {
				json = MeetingApi.queryMeetingPic(meetingId, 0, 100);
			} catch (Exception e) {
				error = e;
			}
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			// INVISIBLE keeps the bar's space in the row, so the row layout does not shift.
			progressBar.setVisibility(View.INVISIBLE);
			if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(json)) {
		    	ArrayList list;
		    	try {
		    		list = MeetingDataParser.parsePicItems(json, meetingId);
		    	} catch  (Exception e) {
		    		showToast(e.getMessage());
		    		return;
		    	}
		        // An empty result leaves the group and its row text unchanged.
		        if (list != null && list.size() > 0) {
		        	MeetingPicSummary group = (MeetingPicSummary) picList.get(groupIndex);
		        	group.picList = list;
		        	adapter.setGroups(picList);
		        	adapter.notifyDataSetChanged();
		        	// Once the group holds its loaded pictures, the row's tv_more text is switched
		        	// to the meeting_group_data_less string.
		        	TextView txtMore = (TextView) view.findViewById(AppResources.Id.tv_more);
		        	txtMore.setText(context.getResources().getString(AppResources.string.meeting_group_data_less));
		        }
			}
		}
	}

}
