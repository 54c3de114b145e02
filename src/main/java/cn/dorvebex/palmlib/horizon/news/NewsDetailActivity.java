/*
 * Displays one news or case item, selected by intent extras, in a WebView. DetailLoadTask fetches
 * the item's JSON and changes every self-closing img tag so that it calls resizeImage when it
 * loads. It then fills the placeholders of an HTML template from the assets and loads the result
 * into the WebView. The collected state starts from the server's "iscollect" flag and is flipped
 * by CollectTask, which mirrors each successful toggle into the local mark table. dataType (1 for
 * news, 3 for cases) chooses the title, the page name sent to StatService and whether a credit
 * task runs. onDestroy cancels every background task, and static accessors let other classes read
 * fields and start collecting or sharing.
 */
package cn.dorvebex.palmlib.horizon.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseShareActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;

import com.baidu.mobstat.StatService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.AddCreditTask;
import unnamed.ApiRequests;
import unnamed.AppConfig;
import unnamed.CacheDbHelper;
import unnamed.AppResources;
import unnamed.AppShareHelper;
import unnamed.DateUtils;
import unnamed.DbFactory;
import unnamed.NewsCommentClickListener;
import unnamed.NewsDetailBackListener;
import unnamed.NewsItem;
import unnamed.NewsProgressClickListener;
import unnamed.NewsRefreshClickListener;
import unnamed.AppPrefs;
import unnamed.ProgressRecord;

public class NewsDetailActivity extends BaseShareActivity {

	private static final String logTag = NewsDetailActivity.class.getName();

	private String token;
	private Context context;
	private CacheDbHelper cacheManager;

	private int dataType;
	private long contentId;
	private NewsItem newsItem;

	/**
	 * When this is "push_service", pressing back opens HomeActivity instead of returning to the
	 * previous screen.
	 */
	private String from;        // 标记从哪里进入该页面
	private AddCreditTask statTask;
	private AddCreditTask readTask;
	private DetailLoadTask detailTask;

	private String branchName;
	private Integer branchId;
	private CollectTask collectTask;

	private Button leftButton;
	private Button commentButton;
	private ProgressBar progressBar;
	private WebView webView;
	private TextView markButton;
	private TextView shareButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppResources.LayoutIds.horizon_news_detail);

		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			from = extras.getString("from");
			// Bundle.getInt returns 0 for a missing key, so branchId is never null once extras
			// exist.
			branchId = extras.getInt("branch_id");
			branchName = extras.getString("branch_name");
			contentId = extras.getLong("contentid");
			dataType = extras.getInt("data_type");
			// A missing or non-positive data_type is treated as 1, the news layout.
			if(dataType <= 0) {
				dataType = 1;
			}
		}
		context = this;

		// 初始化本地preference变量
		token = AppPrefs.userConfig.getString("user.token", "");

		// 初始化本地数据库
		try {
			// A failure here is only shown as a toast, and creating the page continues without a
			// cache helper.
			cacheManager = DbFactory.getDbHelper(getApplicationContext());
		} catch (Exception e) {
			showToast(e.getMessage());
		}
		
		// 初始化分享模块
		String packageName = getApplicationContext().getPackageName();
		// The share helper is chosen by the running package name; for any other package this
		// method assigns none.
		if(packageName.equals(getResources().getString(AppResources.string.package_name_palmheart))) {
			shareHelper = AppShareHelper.create(this,getResources().getString(AppResources.string.tencent_mm_appid_heart));
		}else if(packageName.equals(getResources().getString(AppResources.string.package_name_palmneuro))) {
			shareHelper = AppShareHelper.create(this,getResources().getString(AppResources.string.tencent_mm_appid_neuro));
		}
		
		// 初始化视图
		initViews();
		bindListeners();

		// 加载内容
		detailTask = new DetailLoadTask();
		detailTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(statTask != null) {
			statTask.cancel(true);
			statTask = null;
		}
		if (readTask != null) {
			readTask.cancel(true);
			readTask = null;
		}
		if (detailTask != null) {
			detailTask.cancel(true);
			detailTask = null;
		}
		if (collectTask != null) {
			collectTask.cancel(true);
			collectTask =null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// For news, the page name depends on whether the branch is the industry-news one. Other
		// dataType values report no page, and onPause uses the same switch so that every start has
		// a matching end.
		switch (dataType) {
			case 1:
				if("业内新闻".equals(branchName)) {
					StatService.onPageStart(context, "业内新闻详细页");
				}else {
					StatService.onPageStart(context, "学科热点详细页");
				}
			break;
			case 3:
				StatService.onPageStart(this, "病例详细页");
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		switch (dataType) {
			case 1:
				if("业内新闻".equals(branchName)) {
					StatService.onPageEnd(this, "业内新闻详细页");
				}else {
					StatService.onPageEnd(this, "学科热点详细页");
				}
			break;
			case 3:
				StatService.onPageEnd(this, "病例详细页");
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first key-down of back, and only when the page was opened from a push, is
		// consumed. CLEAR_TOP reuses an existing HomeActivity and removes the activities above it.
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && "push_service".equals(from)
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(context, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/* 初始化视图 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		// 初始化标题栏
		TextView titleView = (TextView) findViewById(AppResources.ViewIds.tv_header_title);
		// Only types 1 and 3 get a title; any other value keeps the layout's default.
		if(dataType == 1) {
			titleView.setText("资讯");
		}else if(dataType == 3) {
			titleView.setText("病例");
		}
		leftButton = (Button)findViewById(AppResources.ViewIds.btn_header_left);
		leftButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		leftButton.setVisibility(View.VISIBLE);
		commentButton = (Button)findViewById(AppResources.ViewIds.btn_header_right);
		commentButton.setText("评论");
		commentButton.setVisibility(View.VISIBLE);
		
		progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progress);
		progressBar.setVisibility(View.VISIBLE);
		webView = (WebView)findViewById(AppResources.ViewIds.wv_content);
		// JavaScript must be on for the onload='resizeImage(this);' handlers added to images in
		// DetailLoadTask.
		webView.getSettings().setJavaScriptEnabled(true);
		markButton = (TextView)findViewById(AppResources.ViewIds.tv_mark);
		shareButton = (TextView)findViewById(AppResources.ViewIds.tv_share);
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new NewsDetailBackListener(this));
		commentButton.setOnClickListener(new NewsCommentClickListener(this));
		shareButton.setOnClickListener(new NewsProgressClickListener(this));
		markButton.setOnClickListener(new NewsRefreshClickListener(this));
	}

	/* 加载新闻详情的异步任务 */
	class DetailLoadTask extends AsyncTask<Object, Integer, String> {
		private Exception error;

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... params) {
			String detailJson = null;
			try {
				// The request uses AppConfig.proBranch, not the branch_id extra.
				detailJson = ApiRequests.getCaseInfo(token, contentId, AppConfig.proBranch);
			} catch (Exception e) {
				error = e;
			}
			return detailJson;
		}

		@Override
		protected void onPostExecute(String detailJson) {
			onDetailLoaded(detailJson);
		}

		protected void onDetailLoaded(String detailJson) {
			BufferedReader br = null;
			InputStreamReader isr = null;
			progressBar.setVisibility(View.GONE);

			if (error != null) {
				showToast(error.getMessage());
			}else if (!TextUtils.isEmpty(detailJson)) {
				try {
					JSONObject jsonObj = new JSONObject(detailJson);
					// If "info" is missing, dataObj is null and the next call throws; the catch
					// below turns this into the network-error toast.
					JSONObject dataObj = jsonObj.optJSONObject("info");
					JSONObject tData = dataObj.optJSONObject("data");
					newsItem = new NewsItem(tData);		//生成NewsItem对象
					// The read flag holds the collected state that CollectTask later toggles.
					newsItem.read = dataObj.optBoolean("iscollect", false);
					if (newsItem.read) {
						markButton.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_marked_n);
					}

					String content = newsItem.getContent();
					if(!TextUtils.isEmpty(content)) {
						// Only self-closing tags match: <img src="a.png"/> gives group 1 as
						// src="a.png" and becomes <img src="a.png" onload='resizeImage(this);' />,
						// while a tag ending in plain > is left unchanged.
						String pat = "<img ([^>]+)/>";
						Pattern r = Pattern.compile(pat);
						Matcher m = r.matcher(content);
						boolean ret = m.find();
						StringBuffer sb = new StringBuffer();
						while (ret) {
							String imgAttributes = m.group(1);
							String img = "<img "+imgAttributes+" onload='resizeImage(this);' />";
							m.appendReplacement(sb, img);
							ret = m.find();
						}
						// Copies the text after the last match, or the whole content if there was
						// no match.
						m.appendTail(sb);
						newsItem.setContent(sb.toString());
					}
				} catch (Exception e) {
					Log.e(logTag, String.valueOf(e.getMessage()));
					showToast("网络错误");
					return;
				}
				if (newsItem != null) {
					try {
						// The template is read line by line, and each line's placeholders are
						// filled from newsItem.
						isr = new InputStreamReader(getResources().getAssets().open("horizon/news_content.html"));
						br = new BufferedReader(isr);
						String line = null;
						StringBuffer sb = new StringBuffer();
						while((line = br.readLine()) != null) {
							// Title and content are replaced on separate lines (else-if), while
							// source and date can be replaced on any line.
							if(line.indexOf("${NewsTitle}") > 0) {
								line = line.replace("${NewsTitle}", newsItem.getTitle());
							}else if(line.indexOf("${NewsContent}") > 0) {
								line = line.replace("${NewsContent}", newsItem.getContent());
							}
							if (line.indexOf("${copyfrom}") > 0) {
								line = line.replace("${copyfrom}", newsItem.getCopyFrom());
							}
							if (line.indexOf("${date}") > 0) {
								// The input time is treated as a Unix timestamp and shown as a
								// date only.
								line = line.replace("${date}",DateUtils.formatUnixTime(newsItem.getInputTime(), "yyyy-MM-dd"));
							}
							sb.append(line);
						}
						// readLine strips the line breaks, so the page is built as one continuous
						// string, and no base URL is set.
						webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

						// Only case items (type 3) start the credit task, which is given 6, 3 and
						// the content id.
						if(getDataType(NewsDetailActivity.this) == 3) {
							statTask = new AddCreditTask(getContext(NewsDetailActivity.this), 6, 3, getContentId(NewsDetailActivity.this));
							statTask.execute();
						}
					} catch (Exception e) {
						Log.e(logTag, String.valueOf(e.getMessage()));
					}
					finally {
						// A failure while closing is only logged and does not affect the page
						// already loaded.
						try {
							if(isr != null) {
								isr.close();
							}
							if(br != null) {
								br.close();
							}
						} catch (Exception e) {
							Log.e(logTag, String.valueOf(e.getMessage()));
						}
					}
				}
			}
		}
	}

	/**
	 * Sends one collect request for the given id, whether collecting or uncollecting. Which way
	 * the toggle goes is decided locally from newsItem.read after the server reports success.
	 */
	public class CollectTask extends AsyncTask<Object, Integer, String> {
		private long newsId;
		private Exception error;

		public CollectTask(long newsId) {
			this.newsId = newsId;
		}

		@Override
		protected String doInBackground(Object... params) {
			String resultJson = null;
			try {
				resultJson = ApiRequests.requestCaseCollect(token, newsId);
			} catch (Exception e) {
				error = e;
			}
			return resultJson;
		}

		@Override
		protected void onPostExecute(String resultJson) {
			onCollectResult(resultJson);
		}

		protected void onCollectResult(String resultJson) {
			if(error != null) {
				showToast(error.getMessage());
			}else if(!TextUtils.isEmpty(resultJson)) {
				try {
					JSONObject json = new JSONObject(resultJson);
					boolean success = json.optBoolean("success");
					if (success) {
						// Not yet collected means this call collects. The ProgressRecord fields
						// hold the type, branch id, branch name, content id, title and the current
						// timestamp.
						if(!getNewsItem(NewsDetailActivity.this).read) {
							showToast("收藏成功");
							getNewsItem(NewsDetailActivity.this).read = true;
							markButton.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_marked_n);
							//写入数据库
							ProgressRecord pr = new ProgressRecord();
							pr.setCount(getDataType(NewsDetailActivity.this));
							pr.setStatus(branchId);
							pr.setName(branchName);
							// The cast to int keeps only the low 32 bits of a content id larger
							// than the int range.
							pr.setLevel((int) getContentId(NewsDetailActivity.this));
							pr.setUrl(getNewsItem(NewsDetailActivity.this).getTitle());
							pr.setPath(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
							cacheManager.insertMark(pr);
						}else {
							showToast("收藏已取消");
							getNewsItem(NewsDetailActivity.this).read = false;
							markButton.setBackgroundResource(AppResources.DrawableIds.horizon_toolbar_mark);
							// Removes the local mark by type and content id, passing 0 for the
							// other two arguments.
							cacheManager.deleteMark(getDataType(NewsDetailActivity.this), 0, (int) getContentId(NewsDetailActivity.this), 0);
						}
					} else {
						// On failure the server message is only logged; the collected state and
						// the button stay as they were.
						String msg = json.optString("msg");
						Log.e(logTag, msg);
					}
				} catch (Exception e) {
					Log.e(logTag, String.valueOf(e.getMessage()));
				}
			}
		}
	}

	/**
	 * Stores the task in the activity so that onDestroy can cancel it, and returns it for
	 * chaining.
	 */
	public static CollectTask setCollectTask(NewsDetailActivity activity, CollectTask collectTask) {
		activity.collectTask = collectTask;
		return collectTask;
	}

	public static NewsItem getNewsItem(NewsDetailActivity newsDetailActivity) {
		return newsDetailActivity.newsItem;
	}

	public static int getDataType(NewsDetailActivity activity) {
		return activity.dataType;
	}

	public static long getContentId(NewsDetailActivity activity) {
		return activity.contentId;
	}

	public static CollectTask getCollectTask(NewsDetailActivity activity) {
		return activity.collectTask;
	}

	public static String getFrom(NewsDetailActivity activity){
		return activity.from;
	}

	public static Context getContext(NewsDetailActivity activity){
		return activity.context;
	}

	/**
	 * Both share methods pass their arguments unchanged to showShareDialog.
	 */
	public static void shareNews(NewsDetailActivity activity,Context context,String img,String title,int dataType,long contentId){
		activity.showShareDialog(context,img,title,dataType,contentId);
	}

	public static void shareNewsAlt(NewsDetailActivity activity,Context context,String img,String title,int dataType,long contentId){
		activity.showShareDialog(context,img,title,dataType,contentId);
	}
}
