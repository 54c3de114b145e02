/*
 * Shows the materials of one meeting as a flat pull-to-refresh list, paged 20 items at a time.
 * newInstance stores the meeting id in the arguments, and onCreateView reads it, derives a
 * per-meeting cache key, fills the list from the cache and starts a first ListLoadTask. Each task
 * fetches at offset pageIndex*20, replaces the list on a first or refresh load and appends
 * otherwise. It shows or hides the load-more footer by page size and overwrites the cache with the
 * raw page. External listener classes read the meeting id, context and current task through the
 * static accessors and register new tasks with setLoadTask.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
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

import com.baidu.mobstat.StatService;
import com.dravonex.common.widget.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.MeetingPPTListFragmentLoadMoreListener;
import unnamed.MeetingPPTListFragmentRefreshListener;
import unnamed.MeetingPPTListItemClickListener;
import unnamed.ScheduleDataListAdapter;

/**
 * 会议资料列表Fragment
 */
public class MeetingPPTListFragment extends BaseFragment
{
	private String tag = "MeetingPPTListFragment";
	private ImageLoader2 itemHelper;
	private Context context;
	private CacheDbHelper cacheStore;
	//<editor-fold desc="控件相关">
	private ProgressBar progressBar;
	private LinearLayout footerView;
	private LinearLayout loadingLayout;
	private TextView loadMoreText;
	private PullToRefreshListView listView;
	//</editor-fold>
	private String cacheKey;
	private ScheduleDataListAdapter adapter;
	private int meetingId;
	private ArrayList pptList;
	/**
	 * 页码：下次查询的页索引
	 */
	private int pageIndex = 0;
	private ListLoadTask loadTask;
	
	//供外部监听器访问的方法
	public static int getMeetingId(MeetingPPTListFragment fragment)
	{
		return fragment.meetingId;
	}
	
	public static ListLoadTask setLoadTask(MeetingPPTListFragment fragment, ListLoadTask loadTask)
	{
		fragment.loadTask = loadTask;
		return loadTask;
	}
	
	public static Context getHostContext(MeetingPPTListFragment fragment)
	{
		return fragment.context;
	}
	
	public static ListLoadTask getLoadTask(MeetingPPTListFragment fragment)
	{
		return fragment.loadTask;
	}
	
	/**
	 * 创建一个Fragment的实例，并设置显示哪个会议的资料数据
	 * @param meetingId 会议id
	 */
	public static MeetingPPTListFragment newInstance(int meetingId)
	{
		MeetingPPTListFragment f = new MeetingPPTListFragment();
		Bundle args = new Bundle();
		args.putInt("meeting_id", meetingId);
		// Arguments set here are what onCreateView reads, and the framework restores them when it
		// recreates the fragment.
		f.setArguments(args);
		return f;
	}
	
	/**
	 * 绑定Fragment绘制布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(AppResources.Layout.schedule_meeting_ppt_list_fragment, container, false);
		// Inflated before bindViews because bindViews looks up the footer's children.
		footerView = (LinearLayout) inflater.inflate(AppResources.Layout.horizon_list_footer, null);
		context = getActivity();
		// Requires arguments set by newInstance; getArguments returns null for a fragment created
		// any other way.
		meetingId = getArguments().getInt("meeting_id");
		cacheKey = "meeting_ppt_"+meetingId;
		bindViews(v);
		bindListeners();
		try {
			cacheStore = DbFactory.getDbHelper(context.getApplicationContext());
			// Cached and fresh pages both go through parseVideos, so cache and network share one
			// format.
			pptList = MeetingDataParser.parseVideos(cacheStore.loadCache(cacheKey));
		} catch (Exception e) {
			Log.e(tag, String.valueOf(e.getMessage()));
			showToast(e.getMessage());
		}
		adapter = new ScheduleDataListAdapter(context, pptList);
		itemHelper = new ImageLoader2(context);
		adapter.setImageLoader(itemHelper);
		listView.setAdapter(adapter);
		//自动获取最新数据
		loadTask = new ListLoadTask("load_first", meetingId);
		loadTask.execute();
		return v;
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
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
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
	private void bindViews(View v)
	{
		//缓冲条
		progressBar = ((ProgressBar) v.findViewById(AppResources.Id.progress));
		listView = (PullToRefreshListView) v.findViewById(AppResources.Id.lv_data_list);
		loadingLayout = (LinearLayout) footerView
				.findViewById(AppResources.Id.layout_loading_more);
		loadMoreText = (TextView) footerView.findViewById(AppResources.Id.tv_load_more);
	}
	
	private void bindListeners()
	{
		listView.setOnItemClickListener(new MeetingPPTListItemClickListener(MeetingPPTListFragment.this));
		listView.setOnRefreshListener(new MeetingPPTListFragmentRefreshListener(MeetingPPTListFragment.this));
		footerView.setOnClickListener(new MeetingPPTListFragmentLoadMoreListener(MeetingPPTListFragment.this));
	}
	
	
	/**
	 * 列表加载数据任务
	 */
	public class ListLoadTask extends AsyncTask
	{
		private String loadType;
		private int meetingId;
		private Exception error;
		
		public ListLoadTask(String loadType, int meetingId)
		{
			this.loadType = loadType;
			this.meetingId = meetingId;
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
			if ("load_first".equals(loadType))
				progressBar.setVisibility(View.VISIBLE);
			else if ("load_pull_refresh".equals(loadType)) {
				progressBar.setVisibility(View.GONE);
				pageIndex = 0;
			} else if ("load_more".equals(loadType)) {
				loadMoreText.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
		
		protected String fetchPage(Object... params)
		{
			String result = null;
			try{
				result = MeetingApi.queryMeetingPpt(meetingId,
						pageIndex*20, 20);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}
		
		protected void showPageResult(String result)
		{
			if ("load_first".equals(loadType))
				progressBar.setVisibility(View.GONE);
			else if ("load_more".equals(loadType)) {
				loadingLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
			} else if ("load_pull_refresh".equals(loadType)) {
				// Ends the refresh indicator before the error checks, so it stops on failure too.
				listView.onRefreshComplete();
			}
			if (error != null)
			{
				showToast(error.getMessage());
				return;
			}
			if (TextUtils.isEmpty(result))
				return;
			ArrayList pageResult;
			try {
				pageResult = MeetingDataParser.parseVideos(result);
			} catch (Exception e) {
				showToast(e.getMessage());
				return;
			}
			// Cleared only after a successful parse, so a failed refresh leaves the old items
			// visible.
			if ("load_first".equals(loadType) ||
					"load_pull_refresh".equals(loadType))
				pptList = null;
			if (pageResult!=null && pageResult.size()>0)
			{
				// A page of fewer than 20 items is the last; a page of 13 removes the footer, and
				// a full page re-adds it if absent.
				if (pageResult.size() < 20) {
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
				if (listView.getFooterViewsCount() > 0)
					listView.removeFooterView(footerView);
			}
			adapter.setItems(pptList);
			adapter.notifyDataSetChanged();
			// Only the latest page is cached, so on the next start only that page's items appear
			// before the first load returns.
			cacheStore.saveCache(cacheKey, result);
		}
	}
}
