/*
 * Shows the list of past meetings: onCreate reads the saved user token, wires the views, attaches
 * a ScheduleListAdapter to the pull-to-refresh list and starts a LoadMeetingsTask. The task
 * fetches JSON through AccountApi on a background thread, then parseMeetings turns its "info"
 * array into MeetingDetail objects on the UI thread and hands them to the adapter. The meetings
 * field is shared state: the task replaces it, and the static getMeetings and getContext accessors
 * expose it and the context to code holding the activity. onDestroy cancels the pending task.
 */
package cn.dorvebex.palmlib.meeting.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.MeetingDetail;
import unnamed.MeetingHistoryItemClickListener;
import unnamed.R;
import unnamed.ScheduleListAdapter;

/**
 * 往期会议
 */
public class MeetingHistoryListActivity extends BaseActivity {
	
	private Context context;
	private AccountApi api;
	private String token;
	private Button backButton;
	private View progressView;
	private TextView emptyView;
	private PullToRefreshListView listView;
	private ScheduleListAdapter adapter;
	private ArrayList meetings;
	
	private LoadMeetingsTask loadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_list);
		
		context = this;
		api = new AccountApi(context);
		
		// The token defaults to the empty string when none is saved and is passed to the API as it
		// is.
		token = AppPrefs.userConfig.getString("user.token", "");
		
		initViews();
		initListeners();
		
		adapter = new ScheduleListAdapter(context, meetings);
		adapter.setImageLoader(ImageLoader.getInstance());
		listView.setAdapter(adapter);
		// "load_first" selects the first-load branch in onPreExecute and showResult;
		// "load_pull_refresh" is the only other type those methods recognise.
		loadTask = new LoadMeetingsTask("load_first");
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
	
	private void initViews() {
		
		setHeaderTitle(R.id.tv_header_title, R.string.meeting_history);
		backButton = (Button) findViewById(R.id.btn_header_left);
		backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
		setHeaderBack();

		progressView = findViewById(R.id.progress);
		emptyView = (TextView) findViewById(R.id.tv_noresult);
		listView = (PullToRefreshListView) findViewById(R.id.lv_data_list);
	}
	
	private void initListeners() {
		listView.setOnItemClickListener(new MeetingHistoryItemClickListener(this));
	}

    /**
     * Parses a reply of the form {success, msg, info:[...]}. A false "success" with a non-empty
     * "msg" throws that message; with an empty message parsing carries on. It returns null rather
     * than an empty list when "info" is missing or empty, e.g. {"success":true,"info":[]} gives
     * null. Malformed JSON or a non-object entry in the array makes the org.json calls throw.
     */
    public static ArrayList parseMeetings(String json) throws Exception {
    	JSONObject jo = new JSONObject(json);
		boolean success = jo.optBoolean("success");
		if (!success) {
			String msg = jo.optString("msg");
			if (!TextUtils.isEmpty(msg)) {
				throw new Exception(msg);
			}
		}
		
		JSONArray ja = jo.optJSONArray("info");
		if (ja == null || ja.length() == 0) {
			return null;
		}
		
		ArrayList meetings = new ArrayList();
		for (int i=0; i<ja.length(); i++) {
			JSONObject temp = ja.getJSONObject(i);
			MeetingDetail meeting = new MeetingDetail(temp);
			meetings.add(meeting);
		}
		return meetings;
	}
	
	class LoadMeetingsTask extends AsyncTask {
		private String loadType;
		/**
		 * Set on the worker thread by doInBackground when the request throws, in which case the
		 * returned json is null; read on the UI thread in showResult.
		 */
		private Exception error;
		
		LoadMeetingsTask(String loadType) {
			this.loadType = loadType;
		}
		
		@Override
		protected void onPreExecute() {
			if ("load_first".equals(loadType)) {
	    		progressView.setVisibility(View.GONE);
	    	} else if ("load_pull_refresh".equals(loadType)) {
	    		listView.onRefreshComplete();
	    	}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			String json = null;
	    	try {
	    		json = api.getMeetingList(token);
	    	} catch (Exception e) {
	    		error = e;
	    	}
	    	return json;
		}
		
		@Override
		protected void onPostExecute(Object object) {
			showResult((String)object);
		}
		
		/**
		 * First ends the loading indicator for the matching load type. A request error wins over
		 * any reply, and an empty reply does nothing more. On a parse failure the message is
		 * toasted and both the meetings field and the adapter keep their previous items. A null or
		 * empty result makes the list show emptyView, and the adapter still receives that possibly
		 * null list.
		 */
		protected void showResult(String json) {
			
			if ("load_first".equals(loadType)) {
	    		progressView.setVisibility(View.GONE);
	    	} else if ("load_pull_refresh".equals(loadType)) {
	    		listView.onRefreshComplete();
	    	}
			
	    	if (error != null) {
	    		showToast(error.getMessage());
	    	} else if (!TextUtils.isEmpty(json)) {
	    		try {
	    			meetings = parseMeetings(json);
	    		} catch (Exception e) {
	    			showToast(e.getMessage());
	    			return;
	    		}
	    		if (meetings == null || meetings.size() == 0) {
	    			listView.setEmptyView(emptyView);
	    		}
	    		adapter.setItems(meetings);
				adapter.notifyDataSetChanged();
	    	}
		}
	}
	
	/**
	 * Static accessors that expose the private meetings list and context to code holding the
	 * activity.
	 */
	public static ArrayList getMeetings(MeetingHistoryListActivity activity) {
		return activity.meetings;
	}
	
	public static Context getContext(MeetingHistoryListActivity activity) {
		return activity.context;
	}
}
