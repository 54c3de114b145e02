/*
 * Shows a paged list of literature articles. On creation it fills the list from a cached JSON
 * response, then runs a LiteratureLoadTask that fetches the first page of 20 from the network. The
 * task's mode string decides what happens before and after the request: "load_first" and
 * "load_pull_refresh" clear the items and restart paging, and "load_more" hides the footer when
 * done. Each non-empty page is parsed by parseItems, appended to items and pushed to the adapter.
 * Responses from any mode other than "load_more" are written back to the cache. Static accessors
 * let other classes, such as the click listeners, read and replace private fields like the footer
 * views and the current task.
 */
package cn.dorvebex.palmlib.horizon.literature;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.CacheDbHelper;
import unnamed.AppResources;
import unnamed.ArticleDetail;
import unnamed.DbFactory;
import unnamed.GuidelineApi;
import unnamed.LiteratureListAdapter;
import unnamed.LiteratureListBackClickListener;
import unnamed.LiteratureListItemClickListener;
import unnamed.LiteratureListReloadClickListener;

public class LiteratureListActivity extends BaseActivity {
	
	private static final String logTag = LiteratureListActivity.class.getName();
	
	/**
	 * Branch id passed to the first-load task started in onCreate.
	 */
	private static Integer defaultBranch = AppConfig.proBranch;
	
	private Context context;
	private String branchCode;
	private CacheDbHelper cacheManager;
	/**
	 * A single fixed key, so the cache holds only the most recent response from a non-"load_more"
	 * load.
	 */
	private String cacheKey = "literature_branch";
	private Button leftButton;
	private Button rightButton;
	private ProgressBar progressBar;
	private ListView listView;
	private LiteratureListAdapter adapter;
	private LinearLayout footerLayout;
	private TextView footerText;
	private LiteratureLoadTask loadTask;
	/**
	 * Number of pages already appended to items; the next request starts at offset pageIndex * 20.
	 */
	private int pageIndex = 0;
	/**
	 * Raw list of ArticleDetail objects built by parseItems; null until a page or the cache yields
	 * at least one article.
	 */
	private ArrayList items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppResources.LayoutIds.horizon_literature_list);
		context = this;
		initViews();
		bindListeners();
		
		// 加载缓存数据
		try {
			cacheManager = DbFactory.getDbHelper(context);
			// If reading or parsing the cache fails, the error is only logged and items stays
			// null, so the adapter starts empty.
			String resultString = cacheManager.loadCache(cacheKey);
			items = parseItems(resultString);
		} catch (Exception e) {
			Log.e(logTag, String.valueOf(e.getMessage()));
		}
		adapter = new LiteratureListAdapter(context, items);
		// Exactly 20 cached articles means a full page, so more may exist on the server; 20
		// matches the page size used in doInBackground.
		if(items != null && items.size() == 20) {
			adapter.setLoadMore(true);
		}
		listView.setAdapter(adapter);
		
		// 初始化页面加载任务
		loadTask = new LiteratureLoadTask("load_first",defaultBranch);
		// onPreExecute of this task sets items to null, but the adapter keeps its cached list
		// until a non-empty network page replaces it.
		loadTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling prevents onPostExecute, and so onPageLoaded, from touching views after the
		// activity is destroyed.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "文献列表页");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "文献列表页");
	}
	
	private void initViews() {
		setHeaderTitle(AppResources.ViewIds.tv_header_title, "文献集");
		leftButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (Button) findViewById(AppResources.ViewIds.btn_header_right);
		rightButton.setText("刷新");
		rightButton.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progress);
		listView = (ListView) findViewById(AppResources.ViewIds.lv_data_list);
	}
	
	private void bindListeners() {
		leftButton.setOnClickListener(new LiteratureListBackClickListener(this));
		rightButton.setOnClickListener(new LiteratureListReloadClickListener(this));
		listView.setOnItemClickListener(new LiteratureListItemClickListener(this));
	}
	
	/**
	 * The mode passed to the constructor selects the UI handling and whether paging restarts. A
	 * failure in the background is kept in error so that it is reported on the UI thread.
	 */
	public class LiteratureLoadTask extends AsyncTask<Object, Integer, String> {
		private String mode;
		private int branchId;
		private Exception error;
		
		public LiteratureLoadTask(String mode, int branchId) {
			this.mode = mode;
			this.branchId = branchId;
		}
		
		@Override
		protected void onPreExecute() {
			rightButton.setEnabled(false);
			// Only "load_first" shows the spinner. Both reset modes restart at offset 0, while
			// "load_more" keeps items and pageIndex so the new page is appended.
			if("load_first".equals(mode)) {
				progressBar.setVisibility(View.VISIBLE);
				items = null;
				pageIndex = 0;
			}
			else if("load_pull_refresh".equals(mode)) {
				progressBar.setVisibility(View.GONE);
				items = null;
				pageIndex = 0;
			}
		}
		
		@Override
		protected String doInBackground(Object... params) {
			try {
				// Requests 20 records at offset pageIndex * 20; with pageIndex 2 the offset is 40.
				return GuidelineApi.getLitList(branchCode,branchId,pageIndex * 20,20);
			} catch (Exception e) {
				error = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			onPageLoaded(result);
		}
		
		protected void onPageLoaded(String result) {
			rightButton.setEnabled(true);
			if("load_first".equals(mode)) {
				progressBar.setVisibility(View.GONE);
			}
			else if("load_more".equals(mode) && getFooterLayout(LiteratureListActivity.this) != null) {
				getFooterLayout(LiteratureListActivity.this).setVisibility(View.GONE);
			}
			// An error takes precedence over any result, and an empty result changes nothing
			// except re-enabling the refresh button.
			if(error != null) {
				showToast(error.getMessage());
			}
			else if(!TextUtils.isEmpty(result)) {
				ArrayList pageItems = null;
				try {
					pageItems = parseItems(result);
				} catch (Exception e) {
					Log.e(logTag, "网络错误");
					showToast(e.getMessage());
					// Returning here also skips the cache write, so a response that fails to parse
					// never replaces the cached one.
					return;
				}
				
				if(pageItems != null && pageItems.size() > 0) {
					// pageIndex only advances when the page has articles, so an empty page leaves
					// the next offset unchanged.
					pageIndex ++;
					if(items == null) {
						items = new ArrayList();
					}
					items.addAll(pageItems);
					
					// Load-more stays on only while every page was full: after two pages of 20
					// items, 40 == 2 * 20 keeps it on, but if the second page has 13 items, 33 !=
					// 40 turns it off.
					if(items.size() == pageIndex * 20) {
						getAdapter(LiteratureListActivity.this).setLoadMore(true);
					}
					else {
						getAdapter(LiteratureListActivity.this).setLoadMore(false);
					}
				}
				
				// The adapter is only updated when there is something to show, so an empty
				// response keeps the previous contents on screen.
				if(items != null && items.size() > 0) {
					getAdapter(LiteratureListActivity.this).setItems(items);
					getAdapter(LiteratureListActivity.this).notifyDataSetChanged();
				}
				
				// After the first page of a load, the list scrolls back to the top.
				if(pageIndex == 1) {
					listView.setSelectionAfterHeaderView();
				}
				
				// Only the first-page response is cached, so the cache always describes page one.
				if(!"load_more".equals(mode)) {
					cacheManager.saveCache(cacheKey, result);
				}
			}
		}
	}
	
	/**
	 * Returns null for an empty string or an empty data_list. A non-empty err_msg is thrown as an
	 * Exception with that message, and a missing data_list makes getJSONArray throw. Each element
	 * of data_list becomes one ArticleDetail.
	 */
	private ArrayList parseItems(String result) throws Exception {
		ArrayList items = null;
		if(!TextUtils.isEmpty(result)) {
			JSONObject jsonObject = new JSONObject(result);
			String errMsg = jsonObject.optString("err_msg");
			if(!TextUtils.isEmpty(errMsg)) {
				throw new Exception(jsonObject.getString("err_msg"));
			}else{
				JSONArray dataList = jsonObject.getJSONArray("data_list");
				if(dataList != null && dataList.length() != 0) {
					items = new ArrayList();
					for(int i=0; i < dataList.length(); i ++) {
						JSONObject articleObject = dataList.getJSONObject(i);
						ArticleDetail article = new ArticleDetail(articleObject);
						items.add(article);
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * 访问本页面字段的静态方法
	 */
	public static LinearLayout setFooterLayout(LiteratureListActivity activity, LinearLayout linearLayout) {
		// Stores the layout and returns it, so the caller can assign and use the value in one
		// expression.
		activity.footerLayout = linearLayout;
		return activity.footerLayout;
	}
	public static TextView setFooterText(LiteratureListActivity activity, TextView textView) {
		activity.footerText = textView;
		return activity.footerText;
	}
	public static LiteratureLoadTask getLoadTask(LiteratureListActivity activity) {
		return activity.loadTask;
	}
	public static LiteratureLoadTask setLoadTask(LiteratureListActivity activity, LiteratureLoadTask task) {
		activity.loadTask = task;
		return activity.loadTask;
	}
	
	public static Integer getDefaultBranch() {
		return defaultBranch;
	}
	
	public static LiteratureListAdapter getAdapter(LiteratureListActivity activity) {
		return activity.adapter;
	}
	
	public static Context getContext(LiteratureListActivity activity) {
		return activity.context;
	}
	
	public static LinearLayout getFooterLayout(LiteratureListActivity activity) {
		return activity.footerLayout;
	}

	public static TextView getFooterText(LiteratureListActivity activity) {
		return activity.footerText;
	}
}
