/*
 * Shows a paged list of guideline items for the current branch. On create it first shows whatever
 * raw JSON the local cache DB holds under cacheKey, then always starts a LoadTask for the first
 * page of 20 from GuidelineApi. Each LoadTask resets or keeps the paging state depending on its
 * load type, parses the reply into ContentItem entries, appends them and switches the adapter's
 * load-more footer on or off. Only replies that are not load-more pages are written back to the
 * cache. The static accessors give the separate listener classes access to the activity's private
 * fields.
 */
package cn.dorvebex.palmlib.horizon.guideline;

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
import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.CloseClickListener;
import unnamed.ContentItem;
import unnamed.DbFactory;
import unnamed.GuidelineApi;
import unnamed.GuidelineListItemClickListener;
import unnamed.GuidelineListAdapter;
import unnamed.ReloadClickListener;

public class GuidelineListActivity extends BaseActivity {

	private static final String logTag = GuidelineListActivity.class.getName();
	private Context           context;
	private CacheDbHelper     cache;
	/**
	 * Key under which the raw JSON of the latest first-page or refresh reply is stored, and read
	 * back on the next create.
	 */
	private String            cacheKey     = "guideline_branch";//缓存关键词
	private Integer           pageType     = AppConfig.proBranch;
	private String            branchId;
	private LoadTask          loadTask;
	private ArrayList         cachedItems;
	/**
	 * Count of items placed before the fetched pages, used as the offset in both load-more checks.
	 */
	int                       cachedCount  = 0;
	/**
	 * Number of non-empty pages fetched so far; the next request starts at pageIndex * 20.
	 */
	private int               pageIndex    = 0;
	private ProgressBar       progressBar;
	private ListView          listView;
	private Button            leftButton;
	private Button            refreshButton;
	private TextView          headerView;
	private LinearLayout      footerLayout;
	private GuidelineListAdapter adapter;
	private ArrayList         items;


	/**
	 * Views must be found before listeners are bound. Cache errors are only logged, so the list
	 * still gets an adapter and the network load still runs.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.horizon_guideline_list);
		context = this;
		initViews();
		bindListeners();
		try {
			cache = DbFactory.getDbHelper(context);
			String cacheValue = cache.loadCache(cacheKey);
			// Throws when the cached JSON is malformed or carries err_msg; the catch below logs it
			// and the list starts from whatever was added.
			ArrayList CachedItems = parseGuidelines(cacheValue);
			items = new ArrayList();
			if (cachedItems != null) {
				items.addAll(cachedItems);
			}
			if (CachedItems != null) {
				items.addAll(CachedItems);
			}
			if (cachedItems != null) {
				cachedCount = cachedItems.size();
			}
		} catch (Exception e) {
			Log.e(logTag, String.valueOf(e.getMessage()));
		}
		adapter = new GuidelineListAdapter(context, items);
		// A full page beyond cachedCount suggests more may follow: with cachedCount 0, 20 cached
		// items turn load-more on, while 15 leave it off.
		if (items != null && items.size() == cachedCount + 20) {
			adapter.setLoadMore(true);
		}
		listView.setAdapter(adapter);
		// Runs even when cached items are already shown; its reply replaces them.
		loadTask = new LoadTask("load_first", pageType);
		loadTask.execute();
	}

	/**
	 * cancel(true) makes AsyncTask skip onPostExecute, so the task does not touch views after the
	 * activity is gone.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Start and end calls are paired in onResume and onPause, so time on the page is measured
	 * between them.
	 */
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "指南列表页");
	}

	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "指南列表页");
	}

	private void initViews() {
		setHeaderTitle(AppResources.Id.tv_header_title, "指南箴");
		leftButton = (Button) findViewById(AppResources.Id.btn_header_left);
		leftButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) findViewById(AppResources.Id.btn_header_right);
		refreshButton.setText("刷新");
		refreshButton.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(AppResources.Id.progress);
		listView = (ListView) findViewById(AppResources.Id.lv_data_list);
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new CloseClickListener(this));
		refreshButton.setOnClickListener(new ReloadClickListener(this));
		listView.setOnItemClickListener(new GuidelineListItemClickListener(this));
	}

	/**
	 * Returns null, not an empty list, for empty input or an empty data_list. It throws with the
	 * server's err_msg when one is present, and getJSONArray throws if data_list is missing. Every
	 * parsed item is marked as not top.
	 */
	private ArrayList parseGuidelines(String jsonCache) throws Exception {
		ArrayList guidelines = null;
		if (TextUtils.isEmpty(jsonCache)) {
			return guidelines;
		}
		JSONObject object = new JSONObject(jsonCache);
		if (!TextUtils.isEmpty(object.optString("err_msg"))) {
			throw new Exception(object.getString("err_msg"));
		}
		JSONArray list = object.getJSONArray("data_list");
		if (list == null || list.length() == 0) {
			return guidelines;
		}
		guidelines = new ArrayList();
		for (int i=0; i<list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			ContentItem guideline = new ContentItem(item);
			guideline.setTop(false);
			guidelines.add(guideline);
		}
		return guidelines;	}

	/**
	 * Each task carries its own load type and page type. A background failure is kept in error and
	 * reported on the UI thread.
	 */
	public class LoadTask extends AsyncTask {

		private int pageType;
		private String loadType;
		private Exception error;

		public LoadTask(String loadType, int pageType) {
			this.loadType = loadType;
			this.pageType = pageType;
		}

		@Override
		protected void onPreExecute() {
			// Refresh stays disabled until onPostExecute, so a second tap cannot start another
			// load while this one runs.
			refreshButton.setEnabled(false);
			if ("load_first".equals(loadType)) {
				progressBar.setVisibility(View.VISIBLE);
				// First and pull-refresh loads drop the current list and restart at page 0;
				// load_more keeps both, so the next page is appended.
				items = null;
				pageIndex = 0;
			} else if ("load_pull_refresh".equals(loadType)) {
				progressBar.setVisibility(View.GONE);
				items = null;
				pageIndex = 0;
			}
		}

		protected String doInBackground(Object[] params) {
			String result = null;
			try {
				// Offset and limit in items: with pageIndex 2 this asks for 20 items starting at
				// 40.
				result = GuidelineApi.getGuideList(branchId, pageType, pageIndex * 20, 20);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			String result = (String) o;
			refreshButton.setEnabled(true);
			if ("load_first".equals(loadType)) {
				progressBar.setVisibility(View.GONE);
			} else if ("load_more".equals(loadType) && footerLayout != null) {
				footerLayout.setVisibility(View.GONE);
			}
			// Refresh has already been re-enabled at this point, and the shown list is left as it
			// was.
			if (error != null) {
				showToast(error.getMessage());
				return;
			}if (TextUtils.isEmpty(result)) {
				return;
			}
			ArrayList pageItems = null;
			try {
				pageItems = parseGuidelines(result);
			} catch (Exception e) {
				showToast(e.getMessage());
				return;
			}
			if (pageItems != null && pageItems.size() > 0) {
				// Advances only on a non-empty page, so an empty reply leaves the next request at
				// the same offset.
				pageIndex++;
				if (items == null) {
					items = new ArrayList();
				}
				if (pageIndex == 1 && cachedItems != null) {
					items.addAll(cachedItems);
				}
				items.addAll(pageItems);
				// With cachedCount 0 and pageIndex 2, 40 items mean a full last page and load-more
				// stays on, while 35 switch it off.
				if (items.size() == cachedCount + pageIndex * 20) {
					adapter.setLoadMore(true);
				} else {
					adapter.setLoadMore(false);
				}
			}
			// When nothing was added, setItems is skipped and the adapter keeps showing the list
			// it already held.
			if (items != null && items.size() > 0) {
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
			// Scrolls to the top whenever exactly one page has been counted.
			if (pageIndex == 1) {
				listView.setSelectionAfterHeaderView();
			}
			// The cache holds only a first-page or refresh reply, which is what onCreate shows
			// next time.
			if (!"load_more".equals(loadType)) {
				cache.saveCache(cacheKey, result);
			}
		}

	}


	/**
	 * Static accessors used by the listener classes; headerView and footerLayout are only ever set
	 * through them.
	 */
	public static GuidelineListAdapter getAdapter(GuidelineListActivity a) { return a.adapter; }
	public static Context getContext(GuidelineListActivity a) { return a.context; }
	public static LinearLayout getFooterLayout(GuidelineListActivity a) { return a.footerLayout; }
	public static void setFooterLayout(GuidelineListActivity a, LinearLayout v) { a.footerLayout = v; }
	public static TextView getHeaderView(GuidelineListActivity a) { return a.headerView; }
	public static void setHeaderView(GuidelineListActivity a, TextView v) { a.headerView = v; }
	public static LoadTask getLoadTask(GuidelineListActivity a) { return a.loadTask; }
	public static void setLoadTask(GuidelineListActivity a, LoadTask t) { a.loadTask = t; }
	public static Integer getPageType(GuidelineListActivity a) { return a.pageType; }
}
