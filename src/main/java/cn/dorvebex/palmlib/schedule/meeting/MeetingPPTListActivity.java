/*
 * Shows meeting materials as an expandable list of groups, first filled from the raw response
 * cached under cacheKey, then refreshed by a PageLoadTask started in onCreate. Each PageLoadTask
 * fetches two groups at offset pageIndex*2. It replaces or extends pptList, shows or hides the
 * load-more footer, expands every group and overwrites the cache with that page. GroupLoadTask
 * fetches up to 100 items for one group and stores them on that group's entry. External listener
 * classes reach the adapter, list, context and current task through the static accessors, and
 * register new tasks through setLoadTask so that onDestroy can cancel them.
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
import unnamed.MeetingPPTChildClickListener;
import unnamed.MeetingPptSummary;
import unnamed.MeetingPPTGroupClickListener;
import unnamed.MeetingPPTListBackListener;
import unnamed.MeetingPPTListHomeListener;
import unnamed.MeetingPPTListLoadMoreListener;
import unnamed.MeetingPPTListPicNavListener;
import unnamed.MeetingPPTListVideoNavListener;
import unnamed.ScheduleGroupAdapter;

/**
 * 会议PPT列表页
 */
public class MeetingPPTListActivity extends BaseActivity
{
	private String tag = MeetingPPTListActivity.class.getSimpleName();
	private Context context;
	/**
	 * Stays null if DbFactory throws in onCreate; it is used to read the cache at start and to
	 * write it after each parsed page.
	 */
	private CacheDbHelper cacheStore;
	//<editor-fold desc="控件相关">
	private Button backButton;
	private TextView scheduleTab;
	private TextView picTab;
	private TextView videoTab;
	private ProgressBar progressBar;
	private LinearLayout footerView;
	private LinearLayout loadingLayout;
	private TextView loadMoreText;
	private ExpandableListView listView;
	//</editor-fold>
	private String cacheKey = "meeting_ppt";
	private ScheduleGroupAdapter adapter;
	/**
	 * Raw list of group entries; GroupLoadTask casts its elements to MeetingPptSummary, and it is
	 * null when the cache was empty, unreadable or just cleared by a first or refresh load.
	 */
	private ArrayList pptList;
	/**
	 * 页码：下次查询的页索引
	 */
	private int pageIndex = 0;
	/**
	 * Holds the most recent page task so that onDestroy can cancel it; GroupLoadTask instances are
	 * not tracked here.
	 */
	private PageLoadTask loadTask;
	
	//供外部监听器访问的方法
	public static ScheduleGroupAdapter getAdapter(MeetingPPTListActivity activity)
	{
		return activity.adapter;
	}
	
	/**
	 * Returns its argument so a caller can store and execute a new task in one expression.
	 */
	public static PageLoadTask setLoadTask(MeetingPPTListActivity activity, PageLoadTask loadTask)
	{
		activity.loadTask = loadTask;
		return loadTask;
	}
	
	public static ArrayList<MeetingPptSummary> getPptList(MeetingPPTListActivity activity)
	{
		return activity.pptList;
	}
	
	public static Context getHostContext(MeetingPPTListActivity activity)
	{
		return activity.context;
	}
	
	public static PageLoadTask getLoadTask(MeetingPPTListActivity activity)
	{
		return activity.loadTask;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//绑定数据，创建Adapter
		this.setContentView(AppResources.Layout.schedule_meeting_ppt_list);
		context = MeetingPPTListActivity.this;
		// If the database or the parse fails, pptList stays null and the adapter below is built
		// over null.
		try {
			cacheStore = DbFactory.getDbHelper(getApplicationContext());
			pptList = MeetingDataParser.parsePptGroups(cacheStore.loadCache(cacheKey));
		} catch (Exception e) {
			Log.e(tag, String.valueOf(e.getMessage()));
			showToast(e.getMessage());
		}
		initViews();
		bindListeners();
		adapter = new ScheduleGroupAdapter(context, pptList);
		adapter.setImageLoader(new ImageLoader2(context));
		// Adds the footer from the cache only when it holds exactly one full page, 2*(0+1) = 2
		// groups at start, since a full page suggests more may follow.
		if (pptList!=null && pptList.size()==2*(pageIndex+1))
			listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		//展开显示
		int groupCount = adapter.getGroupCount();
		if (groupCount > 0)
		{
			for (int i=0; i<groupCount; i++)
				listView.expandGroup(i);
		}
		//自动获取最新数据
		loadTask = new PageLoadTask("load_first");
		loadTask.execute();
	}
	
	/**
	 * 取消未完成的加载任务
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (loadTask != null)
		{
			// Passing true lets a blocked network call be interrupted, and onPostExecute is then
			// skipped.
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with onPageEnd in onPause, so the statistics service sees one visit per resume.
		StatService.onPageStart(context, "会议资料列表页");
	}
	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPageEnd(context, "会议资料列表页");
	}
	
	/**
	 * 页面控件初始化
	 */
	private void initViews()
	{
		setHeaderTitle(AppResources.Id.tv_header_title, "V会议");
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		scheduleTab = (TextView) findViewById(AppResources.Id.tv_tab_schedule);
		picTab = (TextView) findViewById(AppResources.Id.tv_tab_pic);
		videoTab = (TextView) findViewById(AppResources.Id.tv_tab_video);
		//缓冲条
		progressBar = ((ProgressBar) findViewById(AppResources.Id.progress));
		listView = (ExpandableListView) findViewById(AppResources.Id.lv_data_list);
		//上拉加载更多
		LayoutInflater inflater = LayoutInflater.from(MeetingPPTListActivity.this);
		// Inflated without a parent because it is attached to the list only while more pages may
		// exist.
		footerView = (LinearLayout) inflater.inflate(AppResources.Layout.horizon_list_footer, null);
		loadingLayout = (LinearLayout) footerView.findViewById(AppResources.Id.layout_loading_more);
		loadMoreText = (TextView) footerView.findViewById(AppResources.Id.tv_load_more);
	}
	
	private void bindListeners()
	{
		// Each listener receives this activity and uses the static accessors above to reach its
		// state.
		backButton.setOnClickListener(new MeetingPPTListBackListener(MeetingPPTListActivity.this));
		listView.setOnGroupClickListener(new MeetingPPTGroupClickListener(MeetingPPTListActivity.this));
		listView.setOnChildClickListener(new MeetingPPTChildClickListener(MeetingPPTListActivity.this));
		footerView.setOnClickListener(new MeetingPPTListLoadMoreListener(MeetingPPTListActivity.this));
		scheduleTab.setOnClickListener(new MeetingPPTListHomeListener(MeetingPPTListActivity.this));
		picTab.setOnClickListener(new MeetingPPTListPicNavListener(MeetingPPTListActivity.this));
		videoTab.setOnClickListener(new MeetingPPTListVideoNavListener(MeetingPPTListActivity.this));
	}
	
	
	/**
	 * 分页加载会议资料任务
	 */
	public class PageLoadTask extends AsyncTask
	{
		private String pageType;
		/**
		 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground completes.
		 */
		private Exception error;
		
		public PageLoadTask(String pageType)
		{
			this.pageType = pageType;
		}
		
		@Override
		protected Object doInBackground(Object[] params)
		{
			return fetchPage(params);
		}
		
		@Override
		protected void onPostExecute(Object result)
		{
			showPageResult((String) result);
		}
		
		@Override
		protected void onPreExecute()
		{
			if ("load_first".equals(pageType))
				progressBar.setVisibility(View.VISIBLE);
			else if ("load_pull_refresh".equals(pageType)) {
				progressBar.setVisibility(View.GONE);
				// Reset before doInBackground runs, because fetchPage reads pageIndex to compute
				// the offset.
				pageIndex = 0;
			} else if ("load_more".equals(pageType)) {
				loadMoreText.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
		
		protected String fetchPage(Object... params)
		{
			String result = null;
			try{
				// Exceptions are kept in error rather than rethrown, so that the UI thread can
				// report them. For example, pageIndex 3 requests offset 6, count 2.
				result = MeetingApi.queryAllInfo(String.valueOf(AppConfig.proBranch), "ppt",
						pageIndex*2, 2);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}
		
		protected void showPageResult(String result)
		{
			if ("load_first".equals(pageType))
				progressBar.setVisibility(View.GONE);
			else if ("load_more".equals(pageType)) {
				loadingLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
			}
			// Returns before touching the list, so pageIndex is unchanged and the next attempt
			// requests the same page.
			if (error != null)
			{
				showToast(error.getMessage());
				return;
			}
			if (TextUtils.isEmpty(result))
				return;
			ArrayList pageResult;
			try {
				pageResult = MeetingDataParser.parsePptGroups(result);
			} catch (Exception e) {
				showToast(e.getMessage());
				return;
			}
			// Runs only after a successful parse, so a failed refresh keeps the old list on
			// screen.
			if ("load_first".equals(pageType) ||
					"load_pull_refresh".equals(pageType))
				pptList = null;
			if (pageResult!=null && pageResult.size()>0)
			{
				// A page of fewer than two groups is the last one. For example, if page 1 returns
				// 1 group, the footer is removed, the list grows by one and pageIndex becomes 2.
				if (pageResult.size() < 2) {
					//没有数据了，隐藏加载更多区域
					listView.removeFooterView(footerView);
				} else {
					if (listView.getFooterViewsCount() == 0)
						listView.addFooterView(footerView);
				}
				if (pptList == null)
					pptList = new ArrayList();
				pptList.addAll(pageResult);
				pageIndex ++;
			} else {
				// An empty page removes the footer; after a first or refresh load, pptList is then
				// null and the adapter receives null.
				if (listView.getFooterViewsCount() > 0)
					listView.removeFooterView(footerView);
			}
			adapter.setGroups(pptList);
			adapter.notifyDataSetChanged();
			//展开列表，显示二段式列表
			int groupCount = adapter.getGroupCount();
			// Newly added groups start collapsed, so every group is expanded again after each
			// change.
			for (int i=0; i<groupCount; i++)
				listView.expandGroup(i);
			cacheStore.saveCache(cacheKey, result);
		}
	}
	
	
	/**
	 * 加载会议资料阅读
	 */
	public class GroupLoadTask extends AsyncTask
	{
		private View rootView;
		/**
		 * The row's own progress bar, which shadows the activity's central one inside this class.
		 */
		private ProgressBar progressBar;
		private int position;
		private int groupId;
		private Exception error;
		
		public GroupLoadTask(View rootView, int position, int groupId)
		{
			this.rootView = rootView;
			this.progressBar = (ProgressBar) rootView
					.findViewById(AppResources.Id.progress);
			this.position = position;
			this.groupId = groupId;
		}
		
		@Override
		protected Object doInBackground(Object[] params)
		{
			return fetchGroup(params);
		}
		
		@Override
		protected void onPostExecute(Object result)
		{
			showGroupResult((String) result);
		}
		
		@Override
		protected void onPreExecute()
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		
		protected String fetchGroup(Object... params)
		{
			String result = null;
			try{
				result = MeetingApi.queryMeetingPpt(groupId, 0, 100);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}
		
		protected void showGroupResult(String result)
		{
			// INVISIBLE keeps the bar's space in the row, so the layout does not shift.
			progressBar.setVisibility(View.INVISIBLE);
			if (error != null)
			{
				showToast(error.getMessage());
				return;
			}
			if (TextUtils.isEmpty(result))
				return;
			ArrayList pageResult;
			try {
				pageResult = MeetingDataParser.parsePptItems(result, groupId);
			} catch (Exception e) {
				showToast(e.getMessage());
				return;
			}
			// On a non-empty result, the group's items are replaced, the adapter is refreshed and
			// the row's tv_more text is set to meeting_group_data_less.
			if (pageResult!=null && pageResult.size()>0)
			{
				((MeetingPptSummary)pptList.get(position)).pptList = pageResult;
				adapter.setGroups(pptList);
				adapter.notifyDataSetChanged();
				((TextView)rootView.findViewById(AppResources.Id.tv_more))
						.setText(context.getResources().getString(AppResources
								.string.meeting_group_data_less));
			}
		}
	}
}
