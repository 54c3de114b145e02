/*
 * Shows a points leaderboard. onCreate wires the header and a JavaScript-enabled WebView, then
 * starts RankTask. RankTask fetches HTML from AccountApi on a background thread and loads it into
 * the WebView on the UI thread. rankContent keeps the last loaded HTML and, like the WebView, is
 * exposed through static accessors for the helper client and listener classes. Back steps through
 * the WebView history before it leaves the activity.
 */
package cn.dorvebex.palmlib.game.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.dorvebex.palmlib.BaseActivity;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.RankBackClickListener;
import unnamed.RankWebChromeClient;
import unnamed.RankWebViewClient;

public class RankActivity extends BaseActivity {
	private Context context;
	private AccountApi rankService;
	private View progressBar;
	private WebView webView;
	/**
	 * Null until a non-empty response has been loaded.
	 */
	private String rankContent;

	public static WebView getWebView(RankActivity me) {
		return me.webView;
	}

	public static String getRankContent(RankActivity me) {
		return me.rankContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources.LayoutIds.game_rank_activity);
		context = this;
		rankService = new AccountApi(context);
		initViews();
		initData();
		// The task starts after initViews because onPreExecute and onPostExecute use progressBar
		// and webView.
		new RankTask().execute();
	}

	/**
	 * 初始化界面UI
	 */
	private void initViews() {
		setHeaderTitle(AppResources.ViewIds.tv_header_title, "积分排行榜");
		Button headerBackButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		headerBackButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		// This calls the override below, so the header back button gets RankBackClickListener.
		setHeaderBack();
		progressBar = findViewById(AppResources.ViewIds.progress);
		webView = (WebView) findViewById(AppResources.ViewIds.wv_content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RankWebViewClient(this));
		webView.setWebChromeClient(new RankWebChromeClient(this));
	}

	@Override
	public void setHeaderBack() {
		View btnBack = findViewById(AppResources.ViewIds.btn_header_left);
		if (btnBack != null) {
			btnBack.setVisibility(View.VISIBLE);
			View.OnClickListener btnBackClickListener = new RankBackClickListener(this);
			btnBack.setOnClickListener(btnBackClickListener);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * Inner, non-static task: it uses the activity's fields. Its own error and hasNetwork are
	 * written in doInBackground and read later in onPostExecute.
	 */
	class RankTask extends AsyncTask<Object, Integer, String> {
		private Exception error;
		private boolean hasNetwork = false;

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... params) {
			return fetchRank(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		protected String fetchRank(Object... params) {
			String result = null;
			try {
				// 0 表示无网络连接
				if (AppUtils.getNetworkType(context) == 0) {
					// No request is made; result stays null and showResult reports the missing
					// network.
					hasNetwork = false;
				} else {
					hasNetwork = true;
					result = rankService.getBillboard();
				}
			} catch (Exception e) {
				// Any exception from the request is kept for showResult, which shows its message;
				// result stays null.
				error = e;
			}
			return result;
		}

		protected void showResult(String result) {
			progressBar.setVisibility(View.GONE);
			// The checks run in order: no network, then a stored error, then a non-empty body. A
			// null or empty body with no error only hides the progress view.
			if (!hasNetwork) {
				showToast("没有网络连接......");
			} else if (error != null) {
				showToast(error.getMessage());
			} else if (!TextUtils.isEmpty(result)) {
				try {
					rankContent = result;
					// The HTML is loaded with a null base URL as utf-8. rankContent is set first,
					// so the client classes can read it during the load.
					RankActivity.getWebView(RankActivity.this).loadDataWithBaseURL(null, result, "text/html",
							"utf-8", null);
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back within page history steps back. With no history, the activity handles back
		// normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
