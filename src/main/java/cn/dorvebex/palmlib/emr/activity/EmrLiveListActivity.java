/*
 * Shows a pageable list of live meetings for the app's package flavour. onCreate picks packageType
 * from the package name, builds the views and an adapter over dataList, and starts a first load.
 * Each LoadListTask's loadType ("load_first", "load_more" or "load_pull_refresh") decides whether
 * pageIndex resets, which progress views toggle, and whether results replace or extend the list.
 * pageIndex counts pages already loaded, so each request asks for page pageIndex+1 of 20 items.
 * The static accessors at the end expose the task, footer, list and context to listener classes
 * given this activity.
 */
package cn.dorvebex.palmlib.emr.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.AppResources;
import unnamed.Meeting;
import unnamed.EmrRecordListAdapter;
import unnamed.LiveListCloseListener;
import unnamed.LiveListItemClickListener;
import unnamed.LiveListLoadMoreListener;
import unnamed.LiveListRefreshListener;

public class EmrLiveListActivity extends BaseActivity
{

	private String listKey = "broadcasr_list";
	private Context context;
	private AccountApi api;
	private Button backButton;
	private PullToRefreshListView listView;
	private ArrayList dataList;
	private EmrRecordListAdapter adapter;
	private int pageSize = AppConfig.proBranch;
	private int pageIndex = 0;
	private LinearLayout footerView;
	private LinearLayout loadingLayout;
	private TextView loadMoreText;
	private View progressView;
	private LoadListTask loadTask;
	private int packageType;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.emr_live_list);
		context = this;
		api = new AccountApi(context);
		String packageName = getApplicationContext().getPackageName();
		// packageType stays 0 when the package name matches neither string, and it is sent as the
		// first argument of getLiveMeetings.
		if(packageName.equals(getResources().getString(AppResources.string.package_name_palmheart))){
			packageType = 1;
		}else if(packageName.equals(getResources().getString(AppResources.string.package_name_palmneuro))){
			packageType = 2;
		}
		initViews();
		bindListeners();
		dataList = new ArrayList();
		adapter = new EmrRecordListAdapter(context, dataList);
		listView.setAdapter(adapter);
		// The task is kept in a field so onDestroy can cancel it.
		loadTask = new LoadListTask("load_first");
		loadTask.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// For a cancelled task AsyncTask skips onPostExecute, so showResult does not touch views
		// after destroy.
		if (this.loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "EMR直播会议列表页");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "EMR直播会议列表页");
	}

	private void initViews()
	{
		setHeaderTitle(AppResources.id.tv_header_title, "直播会议");
		Button backBtn = (Button) findViewById(AppResources.id.btn_header_left);
		backBtn.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
		setHeaderBack();
		backButton = (Button) findViewById(AppResources.id.btn_header_left);
		backButton.setVisibility(View.VISIBLE);
		progressView = findViewById(AppResources.id.progress);
		listView = (PullToRefreshListView) findViewById(AppResources.id.lv_data_list);
		// The footer is inflated with the list as layout parent but not attached, and showResult
		// adds or removes it depending on page size.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.layout.horizon_list_footer, listView, false);
		loadingLayout = (LinearLayout) footerView.findViewById(AppResources.id.layout_loading_more);
		loadMoreText = (TextView) footerView.findViewById(AppResources.id.tv_load_more);
	}

	private void bindListeners()
	{
		backButton.setOnClickListener(new LiveListCloseListener(EmrLiveListActivity.this));
		listView.setOnItemClickListener(new LiveListItemClickListener(EmrLiveListActivity.this));
		listView.setOnRefreshListener(new LiveListRefreshListener(EmrLiveListActivity.this));
		footerView.setOnClickListener(new LiveListLoadMoreListener(EmrLiveListActivity.this));
	}

	public class LoadListTask extends AsyncTask<Object, Void, String>
	{
		private String loadType;
		private Exception error;

		public LoadListTask(String loadType)
		{
			super();
			this.loadType = loadType;
		}

		@Override
		protected void onPreExecute()
		{
			if ("load_first".equals(loadType))
			{
				// The reset runs on the UI thread before doInBackground reads pageIndex, so first
				// and refresh loads request page 1.
				pageIndex = 0;
				progressView.setVisibility(View.VISIBLE);
			}
			else if ("load_more".equals(loadType))
			{
				loadingLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				listView.setSelectionfoot();
			}
			else if ("load_pull_refresh".equals(loadType))
			{
				pageIndex = 0;
				listView.onRefreshComplete();
			}
		}

		@Override
		protected String doInBackground(Object... params)
		{
			return requestList(params);
		}

		@Override
		protected void onPostExecute(String result)
		{
			showResult(result);
		}

		protected String requestList(Object... params)
		{
			String jsonResult = null;
			try
			{
				// Pages are one-based: after two full pages pageIndex is 2, so the next load_more
				// requests page 3.
				jsonResult = api.getLiveMeetings(
						packageType,
						pageIndex + 1, 20 , "");
			}
			catch (Exception e)
			{
				error = e;
			}
			return jsonResult;
		}

		protected void showResult(String jsonString)
		{
			// Loading indicators are reset before the error check, so a failed request does not
			// leave them showing.
			if ("load_first".equals(loadType))
			{
				// 隐藏
				progressView.setVisibility(View.GONE);
			}
			else if ("load_more".equals(loadType))
			{
				loadingLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				listView.setSelectionfoot();
			}
			else if ("load_pull_refresh".equals(loadType))
			{
				listView.onRefreshComplete();
				listView.setSelection(0);
			}
			
			if (error != null)
			{
				showToast(error.getMessage());
			}
			else if (!TextUtils.isEmpty(jsonString))
			{
				ArrayList mListData = new ArrayList();
				try
				{
					JSONObject jsonObj = new JSONObject(jsonString);
					// An unsuccessful reply with a non-empty msg becomes an exception shown as a
					// toast, while an empty msg lets parsing continue to the data array.
					if (!jsonObj.optBoolean("success"))
					{
						String msg = jsonObj.optString("msg");
						if (!TextUtils.isEmpty(msg))
						{
							throw new Exception(msg);
						}
					}
					JSONArray jsonArr = jsonObj.optJSONArray("data");
					for (int i = 0; i < jsonArr.length(); i++)
					{
						JSONObject tmp = jsonArr.getJSONObject(i);
						Meeting record = new Meeting(tmp);
						mListData.add(record);
					}

			}
				catch (Exception e)
				{
					// Returning here leaves dataList and the adapter unchanged, so the list on
					// screen is kept.
					showToast(e.getMessage());
					return;
				}
				// 新发请求清空集合
				if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType))
				{
					// Dropping the list makes the code below start a new one, so first and refresh
					// loads replace entries instead of appending.
					dataList = null;
				}
				// 获取到数据
				if (null != mListData && mListData.size() > 0)
				{
					// 不足一页(20条)
					if (mListData.size() < 20)
					{
						listView.removeFooterView(footerView);
					}
					else
					{
						if (listView.getFooterViewsCount() == 0)
						{
							listView.addFooterView(footerView);
						}
					}
					// 无数据
					if (dataList == null)
					{
						dataList = new ArrayList();
					}
					dataList.addAll(mListData);
					// pageIndex only advances when a page returned items, so an empty reply leaves
					// the next request on the same page.
					pageIndex++;
				}
				else
				{
					listView.removeFooterView(footerView);
				}
				if (null != dataList && dataList.size() == 0)
				{

				}
				// 刷新ListView
				adapter.setItems(dataList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public static LoadListTask getLoadTask(EmrLiveListActivity a) { return a.loadTask; }
	/**
	 * Lets listener classes replace the tracked task, so onDestroy cancels the latest one.
	 */
	public static void setLoadTask(EmrLiveListActivity a, LoadListTask t) { a.loadTask = t; }
	public static LinearLayout getFooterView(EmrLiveListActivity a) { return a.footerView; }
	public static ArrayList getDataList(EmrLiveListActivity a) { return a.dataList; }
	public static Context getActivityContext(EmrLiveListActivity a) { return a.context; }
}
