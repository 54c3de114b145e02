/*
 * Lists the logged-in user's private-letter conversations in pages of 20, with a badge for the
 * unread count. onCreate stores the context and token, builds the views and the load-more footer,
 * attaches a QaSessionListAdapter with the ImageLoader singleton, then runs a LoadSessionTask in
 * load_first mode. Listener classes outside the activity reach its private fields through the
 * static accessors and start new tasks through setLoadTask. Each task reads pageIndex to choose
 * its offset and, when items arrive, appends them to sessionList and advances pageIndex.
 */
package cn.dorvebex.android.mr.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppResources;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.MessageParser;
import unnamed.MrApi;
import unnamed.AppPrefs;
import unnamed.QaBackClickListener;
import unnamed.QaItemClickListener;
import unnamed.QaLoadMoreClickListener;
import unnamed.QaSessionListAdapter;

/**
 * 与MR私信列表界面
 */
public class QASessionListActivity extends BaseActivity {

	/** 当前 Context */
	private Context activityContext;
	/** 当前登录用户 token */
	private String userToken;
	/** 页索引 */
	private int pageIndex = 0;
	/** 未读私信数 */
	private int unreadCount = 0;

	/* ======================================== UI 组件定义 ======================================== */

	private Button leftButton;
	private TextView messageCountView;
	private ProgressBar progressBar;
	private PullToRefreshListView listView;
	private LinearLayout footerView;
	private TextView loadMoreText;
	private LinearLayout loadingMoreLayout;
	private TextView noResultView;

	/* ======================================== 后台线程任务 ======================================== */

	/** Load QA session 异步任务 */
	private LoadSessionTask loadTask;
	/** 会话列表 */
	private ArrayList sessionList;
	/** 会话Adapter */
	private QaSessionListAdapter adapter;

	/**
	 * Static accessors let the listener classes, which hold only this activity instance, read the
	 * private fields.
	 */
	public static LinearLayout getFooterView(QASessionListActivity qaSessionListActivity) {
		return qaSessionListActivity.footerView;
	}

	/**
	 * Stores the task so onDestroy can cancel it, and returns that same task so the caller can
	 * execute it in one expression.
	 */
	public static LoadSessionTask setLoadTask(QASessionListActivity qaSessionListActivity, LoadSessionTask loadSessionTask) {
		qaSessionListActivity.loadTask = loadSessionTask;
		return loadSessionTask;
	}

	public static ArrayList getSessionList(QASessionListActivity qaSessionListActivity) {
		return qaSessionListActivity.sessionList;
	}

	public static QaSessionListAdapter getAdapter(QASessionListActivity qaSessionListActivity) {
		return qaSessionListActivity.adapter;
	}

	public static Context getContext(QASessionListActivity qaSessionListActivity) {
		return qaSessionListActivity.activityContext;
	}

	public static LoadSessionTask getLoadTask(QASessionListActivity qaSessionListActivity) {
		return qaSessionListActivity.loadTask;
	}

	/* ======================================== 系统方法重写 ======================================== */

	@Override
	protected void onCreate(Bundle savedInstanceState) { // 系统初始化
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.mr_qa_session_list);

		activityContext = this;
		// Falls back to an empty string when no token is stored, and that value is still sent with
		// every request.
		userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");

		initViews();
		bindListeners();

		// sessionList is still null here; the loaded sessions reach the adapter later through
		// setItems after each successful load.
		adapter = new QaSessionListAdapter(activityContext, sessionList);
		// set image loader
		adapter.setImageLoader(ImageLoader.getInstance());
		listView.setAdapter(adapter);

		loadTask = new LoadSessionTask("load_first");
		loadTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			// cancel(true) means AsyncTask skips onPostExecute, so a late result never touches the
			// views of the destroyed activity.
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/* ======================================== 页面 UI 相关方法定义 ======================================== */

	private void initViews() {
		((TextView) findViewById(AppResources.ViewIds.app_header_title)).setText("私信");
		leftButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
		// The badge stays as laid out until a response reports a positive unread count.
		messageCountView = (TextView) findViewById(AppResources.ViewIds.tv_message_count); // 消息数目
		progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progress);
		noResultView = (TextView) findViewById(AppResources.ViewIds.tv_noresult);
		listView = (PullToRefreshListView) findViewById(AppResources.ViewIds.lv_data_list);
		listView.setAdapter(adapter);

		// 初始化加载更多
		footerView = (LinearLayout) LayoutInflater.from(activityContext).inflate(AppResources.LayoutIds.horizon_list_footer, listView, false);
		loadingMoreLayout = (LinearLayout) footerView.findViewById(AppResources.ViewIds.layout_loading_more);
		loadMoreText = (TextView) footerView.findViewById(AppResources.ViewIds.tv_load_more);
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new QaBackClickListener(this));
		listView.setOnItemClickListener(new QaItemClickListener(this));// 列表点击事件
		footerView.setOnClickListener(new QaLoadMoreClickListener(this));// 点击加载更多
	}

	/* ======================================== 后台执行任务 ======================================== */

	/**
	 * 加載 QA session 異步任務
	 */
	public class LoadSessionTask extends AsyncTask {

		/** 加载模式：初始加载 load_first，下拉刷新为 load_pull_refresh，点击加载更多控件为 load_more */
		private String mode;
		/** 异常 */
		private Exception error;

		/**
		 * 构造方法
		 * 
		 * @param mode
		 *            加载模式
		 */
		public LoadSessionTask(String mode) {
			this.mode = mode;
		}

		@Override
		protected void onPreExecute() {

			if ("load_first".equals(mode)) {
				progressBar.setVisibility(View.VISIBLE);
			} else if ("load_pull_refresh".equals(mode)) {
				progressBar.setVisibility(View.GONE);
				// Resetting before the background fetch reads pageIndex makes a refresh start
				// again from offset 0.
				pageIndex = 0;
			} else if ("load_more".equals(mode)) {
				loadMoreText.setVisibility(View.GONE);
				loadingMoreLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchSessions(params);
		}

		protected String fetchSessions(Object... args) {

			String response = null;
			// 加载私信会话列表
			try {
				// This API takes an item offset rather than a page number: with pageIndex 2 the
				// call requests 20 items starting at item 40.
				response = MrApi.getPrivateLetters(userToken, pageIndex * 20, 20);
			} catch (Exception e) {
				// The error is kept instead of thrown so showResult, on the UI thread, can report
				// it; response stays null.
				error = e;
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		protected void showResult(String response) {
			// Indicators are reset for the mode first, so spinners stop even when the request
			// failed.
			if ("load_first".equals(mode)) {
				progressBar.setVisibility(View.GONE);
			} else if ("load_more".equals(mode)) {
				loadingMoreLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				listView.setSelectionfoot();
			} else if ("load_pull_refresh".equals(mode)) {
				listView.onRefreshComplete();
			}

			if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(response)) {
				// 接收结果
				// 解析 json
				JSONObject json;
				ArrayList list;
				try {
					json = new JSONObject(response);

					// A failed response with a msg becomes a toast through the catch below; with
					// an empty msg, the code goes on to read the same body.
					if (!json.optBoolean("success")) {
						String msg = json.optString("msg");
						if (!TextUtils.isEmpty(msg)) {
							throw new Exception(msg);
						}
					}

					// Only a positive count updates the badge text and makes it visible.
					unreadCount = json.optInt("private_unread");
					if (unreadCount > 0) {
						messageCountView.setText(String.valueOf(unreadCount));
						messageCountView.setVisibility(View.VISIBLE);
					}

					list = MessageParser.parseSimpleMessages(response);
				} catch (Exception e) {
					// Any JSON or parse failure returns early, leaving sessionList and the adapter
					// as they were.
					showToast(e.getMessage());
					return;
				}

				if ("load_first".equals(mode) || "load_pull_refresh".equals(mode)) {
					// Clearing only after a successful parse keeps the old sessions visible when
					// the new page cannot be read.
					sessionList = null;
				}
				if (list != null && list.size() > 0) {
					// Fewer than 20 items marks the last page: 5 items remove the footer, while
					// exactly 20 add it if it is absent so more can be loaded.
					if (list.size() < 20) {
						listView.removeFooterView(footerView);
					} else if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}

					if (sessionList == null) {
						sessionList = new ArrayList();
					}
					sessionList.addAll(list);
					// Advanced only when items arrived, so after an empty page the next request
					// uses the same offset again.
					pageIndex = pageIndex + 1;
				} else {
					listView.removeFooterView(footerView);
				}

				if (sessionList == null || sessionList.size() == 0) {
					// The empty view is set only when no sessions are loaded at all.
					listView.setEmptyView(noResultView);
				}
				// notify adapter
				adapter.setItems(sessionList);
				// setItems passes the current list, which is a new ArrayList after a first or
				// refresh load, before the list redraws.
				adapter.notifyDataSetChanged();

			}
		}
	}
}
