/*
 * Opens a live meeting room in a JavaScript-enabled WebView. The meeting id from the launching
 * intent is fetched in the background through the account API, and when the reply reports success,
 * its "path" is loaded into the WebView. Views and web clients are set up before the task starts,
 * because showResult uses the WebView on the UI thread when the task ends. The task records
 * whether a network was found and any exception. showResult then picks one outcome in order: no
 * network, the error message, or the parsed reply.
 */
package cn.dorvebex.palmlib.emr.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.dorvebex.palmlib.BaseActivity;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.LiveDetailChromeClient;
import unnamed.LiveDetailWebViewClient;
import unnamed.LiveGameClickListener;

public class EmrLiveDetailActivity extends BaseActivity
{

	private AccountApi api;
	private WebView webView;
    private String meetingId;
	private LinearLayout bottomLayout;
	private View progressView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.emr_live_detail_activity);
		this.mContext = this;
		api = new AccountApi(mContext);
        // A missing extra gives 0, so meetingId becomes "0", and an id of 42 becomes "42".
        meetingId = getIntent().getLongExtra("meetingid", 0) + "";
		initViews();
		bindListeners();
		
		LoadDetailTask task = new LoadDetailTask();
		task.execute();
	}

	private void initViews()
	{
		setHeaderTitle(AppResources.id.tv_header_title, "直播间");
		Button backBtn = (Button) findViewById(AppResources.id.btn_header_left);
		backBtn.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
		setHeaderBack();
		bottomLayout = (LinearLayout) findViewById(AppResources.id.ll_bottom);
		progressView = findViewById(AppResources.id.progress);
		webView = (WebView) findViewById(AppResources.id.wv_content);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new LiveDetailWebViewClient(
				EmrLiveDetailActivity.this));
		webView.setWebChromeClient(new LiveDetailChromeClient(
				EmrLiveDetailActivity.this));
	}

	private void bindListeners() {
		bottomLayout.setOnClickListener(new LiveGameClickListener(EmrLiveDetailActivity.this));
	}

	class LoadDetailTask extends AsyncTask<Object, Void, String>
	{
		/**
		 * Both fields are set in doInBackground and read in onPostExecute on the UI thread.
		 */
		private boolean networkAvailable = false;
		private Exception error;

		@Override
		protected String doInBackground(Object... params)
		{
			return requestDetail(params);
		}

		@Override
		protected void onPostExecute(String result)
		{
			showResult(result);
		}

		protected String requestDetail(Object... params)
		{
			String jsonResult = null;
			try
			{
				int networkType = AppUtils.getNetworkType(mContext);
				// 0 means no network connection
				if (networkType == 0)
				{
					networkAvailable = false;
				}
				else
				{
					networkAvailable = true;
					jsonResult = api.getMeetingDetail(meetingId);
				}
			}
			catch (Exception e)
			{
				error = e;
			}
			return jsonResult;
		}

		protected void showResult(String jsonString)
		{
			// Because the network check comes first, an exception thrown by getNetworkType leaves
			// networkAvailable false and shows the no-network toast instead of the exception
			// message.
			if (!networkAvailable)
			{
				showToast("没有网络连接......");
			}
			else if (error != null)
			{
				showToast(error.getMessage());
			}
			else if (!TextUtils.isEmpty(jsonString))
			{
				try
				{
					JSONObject jsonObj = new JSONObject(jsonString);
					// A reply without success true, or one that fails to parse, leaves the WebView
					// unchanged and shows no message.
					if(jsonObj.optBoolean("success")){
						String path = jsonObj.optString("path");
						webView.loadUrl(path);
					}
				}
				catch (Exception e)
				{

				}
			}
		}
	}

	public static Context contextOf(EmrLiveDetailActivity a) { return a.mContext; }
}
