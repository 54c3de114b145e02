/*
 * Fetches one prescription summary for an id passed in the intent and shows it in a WebView by
 * filling an HTML template from the app assets. onCreate reads the id and the stored token,
 * enables JavaScript, registers a PrescriptionJsBridge under the name "newslistener", then runs
 * LoadPrescriptionTask. The task fetches in the background, then on the UI thread parses the JSON,
 * puts title and content into the template and loads the page. Through the bridge, page script can
 * open an image viewer and read the user's font size choice.
 */
package cn.dorvebex.android.mr.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.android.activity.ViewImageActivity;
import cn.dorvebex.palmlib.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

import unnamed.AppResources;
import unnamed.MrApi;
import unnamed.PrescriptionBackClickListener;
import unnamed.AppPrefs;

/**
 * 简明处方 webview
 */
public class PrescriptionActivity extends BaseActivity {

	/** 当前登录用户 token */
	private String userToken;
	/** MR 用户 ID */
	private long mrId;

	/* ======================================== UI组件 ======================================== */

	private Button leftButton;
	private View progressView;
	private WebView webView;

	/* ======================================== 后台执行任务 ======================================== */

	/** 加载简明处方任务 */
	private LoadPrescriptionTask loadTask;

	/* ======================================== 系统默认方法重写 ======================================== */

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.mr_prescription);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without this extra, mrId stays 0 and the request is made with that id.
			mrId = bundle.getLong("mr_dorvebex_id");
		}

		mContext = this;
		userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");
		((TextView) findViewById(AppResources.ViewIds.app_header_title)).setText("简明处方");
		leftButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
		leftButton.setVisibility(View.VISIBLE);
		progressView = findViewById(AppResources.ViewIds.progress);
		webView = (WebView) findViewById(AppResources.ViewIds.wv_content);
		// Script must be enabled for the template page to call the bridge registered on the next
		// line.
		webView.getSettings().setJavaScriptEnabled(true);
		// Registered before any content is loaded, so page script can call it as
		// window.newslistener.
		webView.addJavascriptInterface(new PrescriptionJsBridge(mContext), "newslistener");
		bindListeners();
		loadTask = new LoadPrescriptionTask(mrId);
		loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			// cancel(true) keeps onPostExecute from running, so the WebView is not used after the
			// activity is destroyed.
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/* ======================================== 操作 ======================================== */

	private void bindListeners() {
		leftButton.setOnClickListener(new PrescriptionBackClickListener(this));
	}

	/* ======================================== 后台执行任务 ======================================== */

	/**
	 * 加载简明处方异步任务
	 */
	class LoadPrescriptionTask extends AsyncTask {
		private long mrId;
		private Exception error;

		LoadPrescriptionTask(long mrId) {
			this.mrId = mrId;
		}

		@Override
		protected void onPreExecute() {
			progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPrescription(params);
		}

		protected String fetchPrescription(Object... args) {
			String response = null;
			try {
				response = MrApi.getPrescription(userToken, mrId);
			} catch (Exception e) {
				// The error is kept for showPrescription to show; response stays null in that
				// case.
				error = e;
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			showPrescription((String) result);
		}

		protected void showPrescription(String response) {
			// The spinner is hidden first so it goes away in every outcome, including errors.
			progressView.setVisibility(View.GONE);
			if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(response)) {
				try {
					// 解析 json
					JSONObject json = new JSONObject(response);
					// When success is false and a msg is present, the msg is shown and nothing
					// loads; with an empty msg the code goes on to read datalist.
					if (!json.optBoolean("success")) {
						String msg = json.optString("msg");
						if (!TextUtils.isEmpty(msg)) {
							showToast(msg);
							return;
						}
					}

					// If datalist is absent, json becomes null and the next line throws, which the
					// outer catch only logs; missing title or content become empty strings through
					// optString.
					json = json.optJSONObject("datalist");
					String title = json.optString("title");
					String content = json.optString("content");

					InputStreamReader inputStreamReader = null;
					BufferedReader reader = null;
					try {
						inputStreamReader = new InputStreamReader(getResources().getAssets().open("mr/mr_prescription_content.html"));
						reader = new BufferedReader(inputStreamReader);
						StringBuffer sb = new StringBuffer();

						String str;
						// Lines are joined without newlines, and each line gets at most one
						// substitution, with the title placeholder checked first.
						while ((str = reader.readLine()) != null) {
							// 读html
							if (str.indexOf("${NewsTitle}") > 0) {
								str = str.replace("${NewsTitle}", title);
							} else if (str.indexOf("${NewsContent}") > 0) {
								str = str.replace("${NewsContent}", content);
							}
							sb.append(str);
						}
						// The page is loaded as UTF-8 HTML with no base URL and no history URL.
						webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
					} catch (Exception e) {
						Log.e(TAG, String.valueOf(e.getMessage()));
					} finally {
						try {
							if (inputStreamReader != null) {
								inputStreamReader.close();
							}
							if (reader != null) {
								reader.close();
							}
						} catch (Exception e) {
							Log.e(TAG, String.valueOf(e.getMessage()));
						}
					}

				} catch (Exception e) {
					Log.e(TAG, String.valueOf(e.getMessage()));
				}
			}
		}

	}

	public class PrescriptionJsBridge {

		public PrescriptionJsBridge(Context context) {
			// Replaces the activity's mContext with the given context, which onCreate passes as
			// the activity itself.
			mContext = context;
		}

		/**
		 * js 跳转到查看图片页面
		 * 
		 * @param imgurl
		 *            图片路径
		 */
		@JavascriptInterface
		public void openImage(String imgurl) {
			// The image URL from the page is passed unchanged to ViewImageActivity under the "url"
			// extra.
			Bundle bundle = new Bundle();
			bundle.putString("url", imgurl);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(mContext, ViewImageActivity.class);
			mContext.startActivity(intent);
		}

		/**
		 * js 获取用户字体大小设置
		 * 
		 * @return int 0为未设置，1是小号字，2是中号字，3是大号字
		 */
		@JavascriptInterface
		public int getTextSize() {

			// Maps the stored size label to 1, 2 or 3; an unset or unknown label returns 0, and
			// for example "中号字" returns 2.
			int size = 0;
			// 读取内容字体大小配置
			String text_size = AppPrefs.userConfig.getString("user_content_text_size", "");

			if (text_size.equals("小号字")) {
				size = 1;
			} else if (text_size.equals("中号字")) {
				size = 2;
			} else if (text_size.equals("大号字")) {
				size = 3;
			}
			return size;
		}
	}
}
