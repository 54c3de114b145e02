/*
 * Displays a meeting's questionnaire: it requires a MeetingDetail in the "data" extra, fetches the
 * survey for that meeting's id in the background with the saved token, and loads the returned text
 * into a JavaScript-enabled WebView as HTML. The progress view shows while the request runs. Page
 * navigation and browser events go to SurveyWebViewClient and SurveyWebChromeClient, which receive
 * the activity; static accessors expose its context, meeting and toast display. onDestroy cancels
 * an unfinished request.
 */
package cn.dorvebex.palmlib.meeting.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.dorvebex.palmlib.BaseActivity;

import unnamed.AccountApi;
import unnamed.AppPrefs;
import unnamed.MeetingDetail;
import unnamed.R;
import unnamed.SurveyWebChromeClient;
import unnamed.SurveyWebViewClient;

/**
 * 会议问卷
 */
public class MeetingSurveyActivity extends BaseActivity {
	
	private Context context;
	private AccountApi api;
	private String token;
	private WebView webView;
	private View progressView;
	private MeetingDetail meeting;
	
	private LoadSurveyTask loadTask;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_survey);
        
        Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			meeting = (MeetingDetail) bundle.getSerializable("data");
		}
		if (meeting == null) {
			finish();
			return;
		}
        
        context = this;
        api = new AccountApi(context);
		
		token = AppPrefs.userConfig.getString("user.token", "");
		
		initViews();
		initListeners();
		
		// The meeting id doubles as the survey id passed to getMeetingSurvey.
		loadTask = new LoadSurveyTask(meeting.meetingId);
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
		setHeaderTitle(R.id.tv_header_title, R.string.meeting_index_survey);
		Button backButton = (Button) findViewById(R.id.btn_header_left);
		backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
		setHeaderBack();

		progressView = findViewById(R.id.progress);
		
		webView = (WebView) findViewById(R.id.wv_content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SurveyWebViewClient(this));
		webView.setWebChromeClient(new SurveyWebChromeClient(this));
	}
	
	private void initListeners() {
	}
	
	class LoadSurveyTask extends AsyncTask {
		private long surveyId;
		/**
		 * Written on the background thread when the request throws; showSurvey then toasts its
		 * message instead of loading anything.
		 */
		private Exception error;
		
		LoadSurveyTask(long surveyId) {
			this.surveyId = surveyId;
		}
		
		@Override
		protected void onPreExecute() {
			progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			String json = null;
	    	try {
	    		json = api.getMeetingSurvey(token, surveyId);
	    	} catch (Exception e) {
	    		error = e;
	    	}
	    	return json;
		}
		
		@Override
		protected void onPostExecute(Object object) {
			showSurvey((String)object);
		}
		
		/**
		 * Hides the progress view on every completed request, whatever the outcome. An empty reply
		 * leaves the WebView blank. The reply is loaded as HTML, not parsed as JSON, despite the
		 * variable name.
		 */
		protected void showSurvey(String json) {
			progressView.setVisibility(View.GONE);
	    	if (error != null) {
	    		showToast(error.getMessage());
	    	} else if (!TextUtils.isEmpty(json)) {
	    		try {
	    			webView.loadDataWithBaseURL(null, 
		        		json, "text/html", "utf-8", null);
	    		} catch (Exception e) {
	    			showToast(e.getMessage());
	    		}
	    	}
		}
	}
	
	public static Context getContext(MeetingSurveyActivity activity) {
		return activity.context;
	}

	public static void showMessage(MeetingSurveyActivity activity, String msg) {
		activity.showToast(msg);
	}
	
	public static MeetingDetail getMeeting(MeetingSurveyActivity activity) {
		return activity.meeting;
	}
}
