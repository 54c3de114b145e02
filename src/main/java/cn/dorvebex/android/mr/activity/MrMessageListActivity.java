/*
 * Shows a paged list of messages for one Doctor passed in the launching intent, filtered by a
 * message type extra. onCreate reads the extras and the stored user token, builds the views and
 * the load-more footer, attaches an adapter, then starts a LoadMessageTask in load_first mode.
 * Listener classes outside the activity reach its private state through the static accessors and
 * can start new refresh or load-more tasks through setLoadTask. Every task shares pageIndex and
 * messageList with the activity: each non-empty page is appended and advances pageIndex, while
 * first and refresh loads replace the list.
 */
package cn.dorvebex.android.mr.activity;

import android.app.Activity;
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
import unnamed.Doctor;
import unnamed.MessageItemClickListener;
import unnamed.MessageListAdapter2;
import unnamed.MessageListBackClickListener;
import unnamed.MessageListRefreshListener;
import unnamed.LoadMoreClickListener2;
import unnamed.MessageParser;
import unnamed.MrApi;
import unnamed.AppPrefs;

/**
 * 问MR消息明细列表
 */
public class MrMessageListActivity extends BaseActivity {

	/** MR 对象 */
	private Doctor mr;
	/** 消息类型 */
	private String messageType;
	/** 页索引 */
	private int pageIndex = 0;
	/** 当前Activity的 Context */
	private Activity activity;
	/** 当前登录用户 token */
	private String userToken;
	/** ListView 内容适配器 */
	private MessageListAdapter2 adapter;

	/* ======================================== UI 对象 ======================================== */

	private Button leftButton;
	private ProgressBar progressBar;
	private PullToRefreshListView listView;
	private LinearLayout footerView;
	private TextView loadMoreText;
	private LinearLayout loadingMoreLayout;
	private TextView noResultView;

	/* ======================================== 后台执行任务 ======================================== */

	/** 加载消息任务 */
	private LoadMessageTask loadTask;
	/** 消息对象 */
	private ArrayList messageList;

	/* ======================================== 后台执行任务 Setter/Getter ======================================== */

	public static LoadMessageTask getLoadTask(MrMessageListActivity mrMessageListActivity) {
		// Static accessors let the listener classes, which hold only this activity instance, read
		// the private fields.
		return mrMessageListActivity.loadTask;
	}

	public static Doctor getMr(MrMessageListActivity mrMessageListActivity) {
		return mrMessageListActivity.mr;
	}

	public static LinearLayout getFooterView(MrMessageListActivity mrMessageListActivity) {
		return mrMessageListActivity.footerView;
	}

	public static ArrayList getMessageList(MrMessageListActivity mrMessageListActivity) {
		return mrMessageListActivity.messageList;
	}

	public static Activity getActivity(MrMessageListActivity mrMessageListActivity) {
		return mrMessageListActivity.activity;
	}

	/**
	 * Stores the task so onDestroy can cancel it, and returns that same task so the caller can use
	 * it in one expression.
	 */
	public static LoadMessageTask setLoadTask(MrMessageListActivity mrMessageListActivity, LoadMessageTask loadMessageTask) {
		mrMessageListActivity.loadTask = loadMessageTask;
		return loadMessageTask;
	}

	/* ======================================== 系统默认方法重写 ======================================== */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.mr_message_list);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The intent must carry a Doctor under "mr", because initViews and the first task read
			// its fields without a null check.
			mr = (Doctor) extras.getSerializable("mr");
			messageType = extras.getString("message_type");
		}

		activity = this;
		// Falls back to an empty string when no token is stored, and that value is still sent with
		// every request.
		userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");

		initViews();
		bindListeners();

		// messageList is still null here; the loaded items reach the adapter later through
		// setItems after each successful load.
		adapter = new MessageListAdapter2(activity, messageList);
		adapter.setUser(mr);
		listView.setAdapter(adapter);

		// pageIndex is 0 at this point, so the first request asks for page 1.
		loadTask = new LoadMessageTask("load_first", mr.userId);
		loadTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) means AsyncTask skips onPostExecute, so a late result never touches the
		// views of the destroyed activity.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/* ======================================== 页面 UI 相关方法定义 ======================================== */

	private void initViews() {
		((TextView) findViewById(AppResources.ViewIds.app_header_title)).setText(mr.managerName);
		leftButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
		leftButton.setVisibility(View.VISIBLE);

		progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progress);
		noResultView = (TextView) findViewById(AppResources.ViewIds.tv_noresult);
		listView = (PullToRefreshListView) findViewById(AppResources.ViewIds.lv_data_list);

		// 初始化加载更多
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(AppResources.LayoutIds.horizon_list_footer, listView, false);
		loadingMoreLayout = (LinearLayout) footerView.findViewById(AppResources.ViewIds.layout_loading_more);
		loadMoreText = (TextView) footerView.findViewById(AppResources.ViewIds.tv_load_more);
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new MessageListBackClickListener(this));
		listView.setOnRefreshListener(new MessageListRefreshListener(this));// list view 下拉刷新事件
		listView.setOnItemClickListener(new MessageItemClickListener(this));// 列表点击事件
		footerView.setOnClickListener(new LoadMoreClickListener2(this));// 点击加载更多
	}

	/* ======================================== 后台执行任务 ======================================== */

	/**
	 * 加载消息列表异步任务
	 */
	public class LoadMessageTask extends AsyncTask {

		private String mode;// 加载模式：初始加载 load_first，下拉刷新为 load_pull_refresh，点击加载更多控件为 load_more
		private long mrId;
		private Exception error;// 异常信息

		public LoadMessageTask(String mode, long mrId) {
			this.mode = mode;
			this.mrId = mrId;
		}

		@Override
		protected void onPreExecute() {
			if ("load_first".equals(mode)) {
				progressBar.setVisibility(View.VISIBLE);
			} else if ("load_pull_refresh".equals(mode)) {
				progressBar.setVisibility(View.GONE);
				// Resetting here, before the background fetch reads pageIndex, makes a refresh
				// restart at page 1; load_more keeps the current index.
				pageIndex = 0;
			} else if ("load_more".equals(mode)) {
				loadMoreText.setVisibility(View.GONE);
				loadingMoreLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchMessages(params);
		}

		protected String fetchMessages(Object... args) {
			String response = null;
			try {
				// Pages are 1-based with 20 items each: after two successful loads pageIndex is 2,
				// so this call asks for page 3.
				response = MrApi.getUserMsgList(userToken, messageType, mrId, pageIndex + 1, 20);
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
				try {
					// Json 解析
					JSONObject json = new JSONObject(response);
					// A failed response with a msg is rethrown to the outer catch and shown as a
					// toast; with no msg, parsing goes on with the same body.
					if (!json.optBoolean("success")) {
						String msg = json.optString("msg");
						if (!TextUtils.isEmpty(msg)) {
							throw new Exception(msg);
						}
					}
					ArrayList list;
					try {
						list = MessageParser.parseDetailList(response);
					} catch (Exception e) {
						showToast(e.getMessage());
						return;
					}
					if ("load_first".equals(mode) || "load_pull_refresh".equals(mode)) {
						// Clearing only after a successful parse keeps the old items visible when
						// the new page cannot be read.
						messageList = null;
					}
					if (list != null && list.size() > 0) {
						// Fewer than 20 items marks the last page: 7 items remove the footer,
						// while exactly 20 add it if it is absent so the user can ask for more.
						if (list.size() < 20) {// 加载完成
							listView.removeFooterView(footerView);
						} else if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}

						if (messageList == null) {
							messageList = new ArrayList();
						}
						messageList.addAll(list);
						// Advanced only when items arrived, so after an empty page the next
						// request asks for the same page again.
						pageIndex = pageIndex + 1;
					} else {
						listView.removeFooterView(footerView);
					}

					// The empty view is set only when no items are loaded at all.
					if (messageList == null || messageList.size() == 0) {
						listView.setEmptyView(noResultView);
					}

					// notify adapter
					adapter.setItems(messageList);
					// setItems passes the current list, which is a new ArrayList after a first or
					// refresh load, before the list redraws.
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}
		}
	}
}
