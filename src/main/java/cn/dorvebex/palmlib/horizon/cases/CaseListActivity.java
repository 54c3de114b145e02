/*
 * A paged list of classical cases for one professional branch. onCreate shows cached JSON stored
 * under "case_branch" at once, then starts a "load_first" LoadTask that fetches a page of 20 from
 * CmsApi in the background. When the fetch finishes, the list is replaced, the next/previous-page
 * flags and scroll position are updated, and page 1 is re-cached. Static accessors let outside
 * listeners read and replace pageIndex, loadTask and caseList, so those listeners share this state
 * with the task.
 */
package cn.dorvebex.palmlib.horizon.cases;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppConfig;
import unnamed.CacheDbHelper;
import unnamed.AppResources;
import unnamed.CaseListBackListener;
import unnamed.CaseListItemClickListener;
import unnamed.CaseListLoadClickListener;
import unnamed.CmsApi;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.NewsItem;
import unnamed.NewsListAdapter;

/**
 * 病例列表页
 * 
 */
public class CaseListActivity extends BaseActivity {
	private static final String TAG = CaseListActivity.class.getName();
	private Context context;
	
	/**
	 * A fixed cache key, independent of branchId, so every branch shares one cache slot.
	 */
	private String branchKey = "case_branch";
	private Integer branchId = AppConfig.proBranch; // 专业分支ID
	/**
	 * Stays null within this class and is passed as the keyword argument of the list request.
	 */
	private String  keyword;
	
	private Button headerLeftButton, headerRightButton;
	private ProgressBar progressBar;
	private ListView listView;
	
	/**
	 * One-based; the request offset is (pageIndex-1)*20, so page 3 asks from offset 40.
	 */
	private int pageIndex = 1; // 默认加载第一页
	/**
	 * Null when the cache is empty or unreadable, or when a response parses to no items.
	 */
	private ArrayList caseList;
	private NewsListAdapter adapter;
	private LoadTask loadTask;
	private ImageLoader2 loadMoreListener;
	
	private CacheDbHelper cacheStore;
	
	/**
	 * Returns the value it stores, so callers can assign and use it in one expression.
	 */
	public static int setPageIndex(CaseListActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
		return pageIndex;
	}
	
	public static LoadTask setLoadTask(CaseListActivity activity, LoadTask loadTask) {
		activity.loadTask = loadTask;
		return loadTask;
	}
	
	public static Integer getBranchId(CaseListActivity activity) {
		return activity.branchId;
	}
	
	public static ArrayList setCaseList(CaseListActivity activity, ArrayList caseList) {
		activity.caseList = caseList;
		return caseList;
	}
	
	public static LoadTask getLoadTask(CaseListActivity activity) {
		return activity.loadTask;
	}
	
	public static NewsListAdapter getAdapter(CaseListActivity activity) {
		return activity.adapter;
	}
	
	public static int getPageIndex(CaseListActivity activity) {
		return activity.pageIndex;
	}
	
	public static Context getContext(CaseListActivity activity) {
		return activity.context;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.horizon_case_list);
        context = this;
        
        initViews();
        setListeners();
        
        // 使用缓存数据
        try {
        	// A failure to open or parse the cache is only logged; the adapter is then built with
        	// a null list.
        	cacheStore = DbFactory.getDbHelper(context);
        	caseList = parseCases(
        			cacheStore.loadCache(branchKey));
        }
        catch(Exception e) {
        	Log.e(TAG, String.valueOf(e.getMessage()));
        }
        
        loadMoreListener = new ImageLoader2(context);
        adapter = new NewsListAdapter(context, caseList);
        adapter.setImageLoader(loadMoreListener);
        listView.setAdapter(adapter);
        
        // Exactly 20 items counts as a full page, which implies more may follow; 13 items, for
        // example, turns the next-page flag off.
        if (caseList==null || caseList.size() != 20)
        	adapter.setHasNext(false);
        else
        	adapter.setHasNext(true);
        
        // The network load starts after the cached list is shown and replaces it when it returns.
        loadTask = new LoadTask("load_first", branchId);
    	loadTask.execute();
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true); 
			loadTask = null; 
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Paired with onPageEnd in onPause so page-view time is measured between resume and pause.
    	StatService.onPageStart(this, "病例列表页");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	StatService.onPageEnd(this, "病例列表页");
    }
	
	private void initViews() {
		// 顶部条
		setHeaderTitle(AppResources.ViewIds.tv_header_title, "病例库");
		headerLeftButton = (Button) this.findViewById(
				AppResources.ViewIds.btn_header_left);
		headerLeftButton.setVisibility(View.VISIBLE);
		headerRightButton = (Button) this.findViewById(
				AppResources.ViewIds.btn_header_right);
		headerRightButton.setText("刷新");
		headerRightButton.setVisibility(View.VISIBLE);
		
		
		progressBar = (ProgressBar) this.findViewById(
				AppResources.ViewIds.progress);
		listView = (ListView) this.findViewById(
				AppResources.ViewIds.lv_data_list);
	}
	
	private void setListeners() {
		headerLeftButton.setOnClickListener(new CaseListBackListener(this));
		headerRightButton.setOnClickListener(new CaseListLoadClickListener(this));
		
		listView.setOnItemClickListener(new CaseListItemClickListener(this));
	}
	
	/**
	 * Returns null for an empty string or an empty array. Items whose title is the literal "null"
	 * are skipped, so 20 entries with one such title yield 19 items, and the next-page flag turns
	 * off.
	 */
	private ArrayList parseCases(String s) throws JSONException {
		ArrayList cases = null;
		if (!TextUtils.isEmpty(s)) {
			JSONArray json = new JSONArray(s);
			if (json!=null && json.length()!=0) {
				cases = new ArrayList();
				for (int i = 0; i < json.length(); i++) {
					NewsItem news = new NewsItem(json.getJSONObject(i));
					if (!news.getTitle().equals("null"))
						cases.add(news);
				}
			}
		}
		return cases;
	}
	
	// 自定义异步获取数据的类
	public class LoadTask extends AsyncTask {
		/**
		 * "load_first" shows the progress bar and "load_pull_refresh" hides it; other modes leave
		 * it as it is.
		 */
		private String loadMode;
		private int    branchId;
		/**
		 * Captured on the background thread and reported in handleResult on the UI thread.
		 */
		private Exception error;
		
		public LoadTask(String loadMode, int branchId) {
			this.loadMode = loadMode;
			this.branchId = branchId;
		}
		
		protected void onPreExecute() {
			// Refresh stays disabled until handleResult re-enables it, which blocks overlapping
			// loads from that button.
			headerRightButton.setEnabled(false);
			if ("load_first".equals(loadMode)) {
				progressBar.setVisibility(View.VISIBLE);
			}
			else if ("load_pull_refresh".equals(loadMode)) {
				progressBar.setVisibility(View.GONE);
			}
        }
		
		protected Object doInBackground(Object... params) {
			return fetchCases(params);
		}
		
		protected void onPostExecute(Object result) {
			handleResult((String)result);
		}
		
		protected String fetchCases(Object... params) {
			String json = null;
			try {
				// Reads the outer pageIndex when the task runs, but uses the branchId the task was
				// built with.
				json = CmsApi.getClassicalCaseList(
						keyword, 
						branchId, 
						(pageIndex-1)*20, 
						20);
			}
			catch (Exception e) {
				error = e;
			}
			return json;
		}
		
		protected void handleResult(String json) {
			headerRightButton.setEnabled(true);
			progressBar.setVisibility(View.GONE);
			
			// An error takes precedence: the toast shows its message and the current list is left
			// untouched.
			if (error != null) {
				showToast(error.getMessage());
			}
			else if (!TextUtils.isEmpty(json)) {
				// json数据转为list
				try {
					caseList = parseCases(json);
				}
				catch(Exception e) {
					// A parse failure returns before the adapter update and before caching.
					showToast(e.getMessage());
					return;
				}
				
				// The list is replaced rather than appended to, and a null result clears the
				// adapter.
				adapter.setItems(caseList);
				adapter.notifyDataSetChanged();
				
				// The paging flags and selection change only when items arrived.
				if (caseList!=null && caseList.size() > 0) {
					if (caseList==null || caseList.size()!=20)
						adapter.setHasNext(false);
					else
						adapter.setHasNext(true);
					
					if (pageIndex > 1)
						adapter.setHasPrev(true);
					else
						adapter.setHasPrev(false);
					
					// Selects row 1 instead of row 0 when the previous-page flag is set.
					if (adapter.isHasPrev())
						listView.setSelection(1);
					else
						listView.setSelection(0);
				}
				
				// 列表缓存
				if (pageIndex==1 && !TextUtils.isEmpty(json) && json.length() > 200) {
					cacheStore.saveCache(branchKey, json);
				}
			}
		}
	}
}
