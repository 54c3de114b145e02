/*
 * Acts as a meeting's home screen with schedule, survey, data and interaction entries. It needs a
 * MeetingDetail under the "data" extra and finishes at once without one. After the views are set
 * up, a LoadDetailTask asks the API for the full meeting, keyed by its code or else its numeric
 * id, and replaces the meeting field with the server's version. The four entries share one
 * MeetingIndexClickListener, and the static accessors expose the current meeting, the context and
 * toast display; onDestroy cancels the pending request.
 */
package cn.dorvebex.palmlib.meeting.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppPrefs;
import unnamed.MeetingDetail;
import unnamed.MeetingIndexClickListener;
import unnamed.R;

/**
 * 会议首页
 */
public class MeetingIndexActivity extends BaseActivity {
	
	private Context context;
	private AccountApi api;
	private String token;
	private TextView scheduleView;
	private TextView surveyView;
	private TextView dataView;
	private TextView interactionView;
	private MeetingDetail meeting;
	
	private LoadDetailTask loadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_index);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			meeting = (MeetingDetail) bundle.getSerializable("data");
		}
		// initViews and the task both read the meeting, so the return after finish() keeps the
		// rest of onCreate from running without one.
		if (meeting == null) {
			finish();
			return;
		}
		
		context = this;
		api = new AccountApi(context);
		
		token = AppPrefs.userConfig.getString("user.token", "");
		
		initViews();
		initListeners();
		
		// The code takes priority; e.g. a meeting with an empty code and meetingId 42 is requested
		// as "42". Both forms go through getMeetingInfoByCode.
		if (!TextUtils.isEmpty(meeting.code)) {
			loadTask = new LoadDetailTask(meeting.code);
		} else {
			loadTask = new LoadDetailTask(String.valueOf(meeting.meetingId));
		}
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
		
		// Only TYPE_SECONDARY selects the past-meetings title; any other state shows the
		// latest-meetings title.
		if (meeting.state == MeetingDetail.TYPE_SECONDARY) {
			setHeaderTitle(R.id.tv_header_title, "往期会议");
		} else {
			setHeaderTitle(R.id.tv_header_title, "最新会议");
		}
		
		Button backButton = (Button) findViewById(R.id.btn_header_left);
		backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
		setHeaderBack();

		scheduleView = (TextView) findViewById(R.id.tv_meeting_schedule);
		surveyView = (TextView) findViewById(R.id.tv_meeting_survey);
		dataView = (TextView) findViewById(R.id.tv_meeting_data);
		interactionView = (TextView) findViewById(R.id.tv_meeting_interaction);
	}
	
	private void initListeners() {
		scheduleView.setOnClickListener(clickListener);
		surveyView.setOnClickListener(clickListener);
		dataView.setOnClickListener(clickListener);
		interactionView.setOnClickListener(clickListener);
	}
	
	/**
	 * This field initialiser runs while the activity is constructed, before onCreate, so the
	 * listener is built before any view exists; initListeners later attaches it to all four
	 * entries.
	 */
	View.OnClickListener clickListener = new MeetingIndexClickListener(this);
	
	class LoadDetailTask extends AsyncTask {
		private String meetingId;
		private Exception error;
		
		LoadDetailTask(String meetingId) {
			this.meetingId = meetingId;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			String json = null;
	    	try {
	    		json = api.getMeetingInfoByCode(token, meetingId);
	    	} catch (Exception e) {
	    		error = e;
	    	}
	    	return json;
		}
		
		@Override
		protected void onPostExecute(Object object) {
			showDetail((String)object);
		}
		
		/**
		 * A failed request is toasted, and a reply with a false "success" shows its "msg".
		 * Otherwise "info" becomes the new meeting, and the interaction entry is hidden only when
		 * both hasVote and hasQa are "N"; any other value, including null, keeps it. A
		 * JSONException is only logged, with no message to the user.
		 */
		protected void showDetail(String json) {
	    	if (error != null) {
	    		showToast(error.getMessage());
	    	} else if (!TextUtils.isEmpty(json)) {
	    		try {
	    			JSONObject jo = new JSONObject(json);
	            	boolean success = jo.optBoolean("success");
	        		if (!success) {
	        			String msg = jo.optString("msg");
	        			showMessage(MeetingIndexActivity.this, msg);
	        		} else {
	        			JSONObject job = jo.optJSONObject("info");
	        			meeting = new MeetingDetail(job);
	        			if ("N".equals(meeting.hasVote) && "N".equals(meeting.hasQa)) {
	        				interactionView.setVisibility(View.GONE);
	        			}
	        		}
	    		} catch (JSONException e) {
	    			Log.e(TAG, e.getMessage());
	    		}
	    	}
		}
	}
	
	/**
	 * Static helpers let other classes toast through this activity and read its context and
	 * meeting, which is replaced once the detail load succeeds.
	 */
	public static void showMessage(MeetingIndexActivity activity, String msg) {
		activity.showToast(msg);
	}
	
	public static Context getContext(MeetingIndexActivity activity) {
		return activity.context;
	}
	
	public static MeetingDetail getMeeting(MeetingIndexActivity activity) {
		return activity.meeting;
	}
}
