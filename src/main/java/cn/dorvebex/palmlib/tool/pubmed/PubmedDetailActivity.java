/*
 * Shows the details of one PubMed article. onCreate binds the views, reads the "pmid" extra and
 * starts PubmedDetailTask. The task fetches JSON over HTTP in the background, keeps any exception,
 * and on the UI thread swaps the progress bar for the scroll view. If the fetch worked, it parses
 * the first entry of "data_list" into a PubmedArticle and fills each text view with a label
 * followed by its value. onDestroy cancels the task.
 */
package cn.dorvebex.palmlib.tool.pubmed;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources;
import unnamed.HttpRequester;
import unnamed.PubmedDetailCloseListener;
import unnamed.PubmedArticle;

/**
 * PubMed全文搜索结果详细页面
 */
public class PubmedDetailActivity extends BasePubmedActivity {
	/**
	 * Article ID from the launching intent; it is appended to the request URL as-is, with no URL
	 * encoding.
	 */
	private String pmid;
    private PubmedDetailTask detailTask;
	private PubmedArticle article;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private Button helpButton;
	private TextView headerTitle;
	private ProgressBar progressBar;//进度条
	private TextView pubDateView;//发表日期
	private TextView pubIdView;//PubMedID
	private TextView publicationView;//文献来源
	private TextView abstractView;//摘要
	private TextView authorView;//作者列表
	private ScrollView scrollView;//滚动区域
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.tool_pubmed_detail);
        
        bindViews();
        // Read before loadDetail because the task builds its URL from this field.
        pmid = getIntent().getStringExtra("pmid");
        loadDetail();
    
        bindListeners();
    }
    
    private void bindViews(){
    	//标题
    	titleView = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_detail_title);
    	//发表日期
    	pubDateView = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_detail_pubdate);
    	//PubMedID
    	pubIdView = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_detail_pubid);
    	//文献来源
    	publicationView = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_detail_publication);
    	authorView = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_detail_author);
    	//摘要
    	abstractView = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_detail_abstract);
    	helpButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_bt_help);
    	
    	leftButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_header_button_left);
        rightButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_header_button_right);
        headerTitle = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_header_title);
        
        //进度条
        progressBar = (ProgressBar) this.findViewById(AppResources.ViewIds.progress);
        //滚动区域
        scrollView = (ScrollView) this.findViewById(AppResources.ViewIds.scroll_content);
    }
    
    
    
    private void loadDetail(){
    	// The header shows no right-hand button on this screen.
    	rightButton.setVisibility(View.INVISIBLE);
    	headerTitle.setText(this.getResources().getString(AppResources.StringIds.tool_pubmed_detail_titile));
    	detailTask = new PubmedDetailTask();
		detailTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask does not run onPostExecute, so a destroyed activity's views are
        // not touched.
        if(detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
    }
    
    /**
	 * 绑定监听
	 */
	private void bindListeners() {
		leftButton.setOnClickListener(new PubmedDetailCloseListener(this));
		
	}
	
	/**
	 * Non-static inner class: it reads pmid and writes the views and article of the enclosing
	 * activity.
	 */
	class PubmedDetailTask extends AsyncTask<Object,Void,String> {
		

		/**
		 * Set on the background thread and read in onPostExecute, which runs after doInBackground.
		 */
		private Exception fetchError;

		@Override
		protected void onPreExecute() {
			// 进度条可见，滚动内容不可见
			progressBar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}


		@Override
		protected String doInBackground(Object... objects) {
			String detail = null;
			try {
				String url = "http://www.pubsearch.example/api/med_search/pubmed_detail?token=&pmid=" + pmid;
				detail = HttpRequester.get(url);
			} catch (Exception e) {
				// Any failure is kept here and the result stays null; showDetail then logs it.
				fetchError = e;
			}

			return detail;

		}

		@Override
		protected void onPostExecute(String result) {
			showDetail(result);
		}

		protected void showDetail(String result) {

			// 隐藏进度条，显示滚动内容
			progressBar.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);

			// On a failed fetch the error is logged and the scroll content is shown with no
			// details filled.
			if (fetchError != null) {
				Log.e(TAG, String.valueOf(fetchError.getMessage()));
				return;
			}

			// An empty or null body leaves every detail view blank.
			if(!TextUtils.isEmpty(result)) {
				try {
					// 返回data json 字符串
					JSONObject objJson = new JSONObject(result);

					// 返回data节点json
					JSONArray data = objJson.getJSONArray("data_list");

					// Only the first element is used; an empty array throws JSONException, which
					// is caught below.
					JSONObject info = data.getJSONObject(0);
					article = new PubmedArticle();
					article.setTitle(info.getString("title"));// 标题
					article.setPubDate(info.getString("pubDate"));
					article.setPmid(info.getString("pmid"));
					article.setPublishInfo(info.getString("publication"));
					article.setYear(info.getString("year"));
					// The abstract is optional, but title, pubDate, pmid, publication, year and
					// authorList are required. A missing one throws.
					if(info.has("abstractPubmed")) {
						article.setAbstract(info.getString("abstractPubmed"));// 摘要
					}
					
					JSONArray authorArray = info.getJSONArray("authorList");
					List<String> authorList = new ArrayList<String>();
					for (int i = 0; i < authorArray.length(); i++) {
						authorList.add(authorArray.getString(i));
					}
				
					article.setAuthors(authorList);

					// addTime is today's date as yyyy-MM-dd; it is stored on the article and not
					// displayed.
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");

					Date curDate = new Date(System.currentTimeMillis());

					String addTime = formatter.format(curDate);

					article.setAddTime(addTime);

					if(article != null){
						titleView.setText(article.getTitle());
						
						SpannableString spanStringPubDate = new SpannableString(getResources().getString(AppResources.StringIds.tool_pubmed_detail_pubdate));
						// Each bold span covers a fixed number of leading characters (5, 10 or 3),
						// so every label string must be at least that long or setSpan throws.
						spanStringPubDate.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						pubDateView.setText(spanStringPubDate+article.getPubDate());
						
						SpannableString spanStringPubId = new SpannableString(getResources().getString(AppResources.StringIds.tool_pubmed_detail_pubid));
						spanStringPubId.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						pubIdView.setText(spanStringPubId+article.getPmid());
						
						SpannableString spanStringPub = new SpannableString(getResources().getString(AppResources.StringIds.tool_pubmed_detail_publication));
						spanStringPub.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						publicationView.setText(spanStringPub+article.getPublishInfo()+article.getYear());
						

						SpannableString spanStringAbs = new SpannableString(getResources().getString(AppResources.StringIds.tool_pubmed_detail_abstract));
						spanStringAbs.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						abstractView.setText(spanStringAbs+article.getAbstract());
						
						SpannableString spanStringAu = new SpannableString(getResources().getString(AppResources.StringIds.tool_pubmed_detail_author));
						spanStringAu.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Authors are shown using List.toString, e.g. "[Smith J, Lee K]".
						authorView.setText(spanStringAu+article.getAuthors().toString());
						
					}

				} catch (JSONException e) {
					// All views are filled only after parsing ends, so a parse failure leaves
					// every detail view empty.
					e.printStackTrace();
				}
			}

		}



	}

}
