/*
 * Shows a paged list of broadcast items, first filled from a JSON page cached in the local
 * database and then reloaded from the network. Each load goes through LoadBroadcastTask. Its type
 * string ("load_first", "load_pull_refresh" or "load_more") decides which page is requested, which
 * progress widgets are reset, and whether the results replace the list or are appended to it.
 * pageIndex counts the 20-item pages loaded since the last reset, and the load-more footer stays
 * in place only while the latest page came back full. Listener classes are built with this
 * activity and reach its fields through the static accessors, and setLoadTask lets them replace
 * the current task.
 */
package cn.dorvebex.palmlib.broadcast.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.CacheDbHelper;
import unnamed.AppResources;
import unnamed.BroadcastAdapter;
import unnamed.BroadcastCloseListener;
import unnamed.BroadcastItemClickListener;
import unnamed.BroadcastLoadMoreListener;
import unnamed.BroadcastRefreshListener;
import unnamed.DbFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonParser;
import unnamed.AppPrefs;

public class BroadcastListActivity extends BaseActivity {
	private AccountApi broadcastApi;
	private CacheDbHelper cache;
	private String token;
	private Context context;
	private Button leftButton;
	private PullToRefreshListView listView;
	private View progressView;
	private TextView emptyText;
	private LinearLayout footerView; 
	private LinearLayout loadingLayout;
	private TextView loadMoreText;
	private ArrayList items;
	private BroadcastAdapter adapter;
	private Dialog dialog;
	/**
	 * Key used to save the raw first-page JSON and to read it back in onCreate.
	 */
	private String cacheKey = "broadcasr_list";
	/**
	 * Passed as the list type argument to every getBroadcastList request.
	 */
	private int listType = AppConfig.proBranch;
	/**
	 * Number of pages appended since the last reset; the next "load_more" requests pageIndex + 1.
	 */
	private int pageIndex = 0;
	private LoadBroadcastTask loadTask;

	public static LinearLayout getFooterView(BroadcastListActivity activity) {
		return activity.footerView;
	}

	public static LoadBroadcastTask setLoadTask(BroadcastListActivity activity, LoadBroadcastTask task) {
		activity.loadTask = task;
		return task;
	}

	public static ArrayList getItems(BroadcastListActivity activity) {
		return activity.items;
	}

	public static Context getContext(BroadcastListActivity activity) {
		return activity.context;
	}

	public static LoadBroadcastTask getLoadTask(BroadcastListActivity activity) {
		return activity.loadTask;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.broadcast_list);
		context = this;
        broadcastApi = new AccountApi(context);
		// Falls back to an empty string when no token is stored.
		token = AppPrefs.userConfig.getString("user.token", "");
		initViews();
		initListeners();
		// 初始化显示
        try {
            cache = DbFactory.getDbHelper(context);
            items = JsonParser.parseBroadcastList(cache.loadCache(cacheKey));
            if(items != null && items.size() > 0) {
                cache.fillOfflineFiles(items);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        adapter = new BroadcastAdapter(context, dialog, cache, items);
		adapter.setImageLoader(ImageLoader.getInstance());
		listView.setAdapter(adapter);
        // pageIndex is still 0 here, so the footer is added only when the cache parsed to an
        // empty, non-null list.
        if(items != null && items.size() == pageIndex * 20) {
            listView.addFooterView(footerView);
        }
		// 初次加载数据
		loadTask = new LoadBroadcastTask("load_first");
		loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != loadTask) {
			// With cancel(true) the background thread may be interrupted, and a cancelled
			// AsyncTask does not run onPostExecute, so no views are touched after destruction.
			loadTask.cancel(true);
			loadTask = null;
		}
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	    // The same page label is used in onPause so that StatService can pair the start and end of
	    // each visit.
	    StatService.onPageStart(this,"波音站列表页");
	}

	@Override
	public void onPause(){
		super.onPause();
	    StatService.onPageEnd(this,"波音站列表页");
	}
	
	//初始化控件
	private void initViews() {
		setHeaderTitle(AppResources.Id.tv_header_title, AppResources.string.broadcast);
		leftButton = (Button) this.findViewById(AppResources.Id.btn_header_left);
		leftButton.setVisibility(View.VISIBLE);

		progressView = this.findViewById(AppResources.Id.progress);
		emptyText = (TextView) this.findViewById(AppResources.Id.tv_noresult);
		listView = (PullToRefreshListView) this.findViewById(AppResources.Id.lv_data_list);
		// The list is passed as the parent only for layout parameters; attachToRoot is false
		// because the footer is added to the list later.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
                AppResources.Layout.horizon_list_footer, listView, false);
		loadingLayout = (LinearLayout) footerView
				.findViewById(AppResources.Id.layout_loading_more);
		loadMoreText = (TextView) footerView
				.findViewById(AppResources.Id.tv_load_more);

	}

	//设置监听器
	private void initListeners(){
        leftButton.setOnClickListener(new BroadcastCloseListener(this));
        listView.setOnItemClickListener(new BroadcastItemClickListener(this));
		listView.setOnRefreshListener(new BroadcastRefreshListener(this));
		footerView.setOnClickListener(new BroadcastLoadMoreListener(this));
	}

	/**
	 * 加载更多或刷新耗时任务
	 */
	public class LoadBroadcastTask extends AsyncTask {

		/**
		 * An AsyncTask can execute only once, so every load needs a new instance with its own
		 * type.
		 */
		private String type;
		/**
		 * Set on the background thread and read in handleResult on the main thread after
		 * doInBackground has finished.
		 */
		private Exception error;

		public LoadBroadcastTask(String type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			if ("load_first".equals(type)) {
				progressView.setVisibility(View.GONE);
			} else if ("load_more".equals(type)) {
				loadingLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				listView.setSelectionfoot();
			} else if ("load_pull_refresh".equals(type)) {
				listView.onRefreshComplete();
			}
		}
		
		@Override
		protected String doInBackground(Object... params) {
			String contentText = null;
			try {
				// 首次加载和下拉刷新从第一页开始
				int page = "load_more".equals(type) ? pageIndex + 1 : 1;
				contentText = broadcastApi.getBroadcastList(token, listType,
						page, 20);
			} catch (Exception e) {
				// Any exception is kept for handleResult, and contentText stays null.
				error = e;
			}
			return contentText;
		}

		@Override
		protected void onPostExecute(Object text) {
			handleResult((String) text);
		}

		protected void handleResult(String text) {
			// 显示调整
			if ("load_first".equals(type)) {
				progressView.setVisibility(View.GONE);
			} else if ("load_more".equals(type)) {
				loadingLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				listView.setSelectionfoot();
			} else if ("load_pull_refresh".equals(type)) {
				listView.onRefreshComplete();
			}
			// When an error occurred, only a toast is shown, and items, pageIndex and the cache
			// stay as they were.
			if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(text)) {
				ArrayList newItems = null;
				try {
					newItems = JsonParser.parseBroadcastList(text);
				} catch (Exception e) {
					showToast(e.getMessage());
					return;
				}
				// The list and the counter are reset only after the new page has parsed
				// successfully, so a bad response keeps the old items.
				if ("load_first".equals(type) || "load_pull_refresh".equals(type)) {
					items = null;
					pageIndex = 0;
				}
				if (newItems != null && newItems.size() > 0) {
                    cache.fillOfflineFiles(newItems);
					// A page shorter than 20 items is treated as the last one and the footer is
					// removed; a full page makes sure exactly one footer is present.
					if (newItems.size() < 20) {
						listView.removeFooterView(footerView);
					} else {
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
					}
					if (items == null) {
						items = new ArrayList();
					}
					items.addAll(newItems);
					// pageIndex advances only when a page contained items; an empty page just
					// removes the footer.
					pageIndex++;
				} else {
					listView.removeFooterView(footerView);
				}
				if (items == null || items.size() == 0) {
					listView.setEmptyView(emptyText);
				}
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				// 缓存首页
				if (!"load_more".equals(type)) {
					cache.saveCache(cacheKey, text);
				}
			}
		}
	}

}
