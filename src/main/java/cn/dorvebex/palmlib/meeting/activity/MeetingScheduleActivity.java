/*
 * Shows a meeting's schedule in a WebView. The HTML in the meeting's content is rewritten so every
 * self-closed img tag calls resizeImage when loaded and openImage when tapped, then merged into
 * the asset template meeting/web_content.html in place of its title and content placeholders.
 * JsBridge is registered under the name "newslistener", so page script can open an image or video
 * URL in the viewer activities. Without a MeetingDetail in the "data" extra the activity finishes;
 * with empty content no page is loaded.
 */
package cn.dorvebex.palmlib.meeting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import cn.dorvebex.android.activity.ViewImageActivity;
import cn.dorvebex.android.activity.ViewVideoActivity;
import cn.dorvebex.palmlib.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MeetingDetail;
import unnamed.R;

/**
 * 会议日程
 */
public class MeetingScheduleActivity extends BaseActivity {
	
	private WebView webView;
	private MeetingDetail meeting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_schedule);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			meeting = (MeetingDetail) bundle.getSerializable("data");
		}
		if (meeting == null) {
			finish();
			return;
		}
		
		mContext = this;
		loadContent();
		initListeners();
	}
	
	private void loadContent() {
		setHeaderTitle(R.id.tv_header_title, "会议日程");
		Button backButton = (Button) findViewById(R.id.btn_header_left);
		backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
		setHeaderBack();

		webView = (WebView) findViewById(R.id.wv_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// JsBridge methods are callable from page JavaScript only because they carry
		// @JavascriptInterface and JavaScript is enabled on the line above.
		webView.addJavascriptInterface(new JsBridge(mContext), "newslistener");
		
		String newsContent = meeting.content;
		if (!TextUtils.isEmpty(newsContent)) {
			// Line breaks are stripped first. Only tags written as <img .../> match the pattern,
			// so <img ...> without the slash is left alone. Example: <img src="a.png"/> becomes
			// <img src="a.png" onload='resizeImage(this);' onclick='openImage(this.src)' />.
			newsContent = newsContent.replace("\r\n", "");
			Pattern pattern = Pattern.compile("<img ([^>]+)/>");
			Matcher matcher = pattern.matcher(newsContent);
			boolean result = matcher.find();
			StringBuffer sb = new StringBuffer();
	    	while (result) {
	    		matcher.appendReplacement(sb, "<img "+matcher.group(1)+" onload='resizeImage(this);' onclick='openImage(this.src)' />");
	            result = matcher.find();
	    	}
			matcher.appendTail(sb);
			// The rewritten HTML is stored back on the meeting, which the template loop below
			// reads.
			meeting.content = sb.toString();
			
			InputStreamReader isReader = null;
	        BufferedReader reader = null;
	        try {
	        	isReader = new InputStreamReader(getResources().getAssets().open("meeting/web_content.html"));
	            reader = new BufferedReader(isReader);
	            String line;
	            StringBuffer buffer = new StringBuffer();
	            // The template is read line by line and joined without newlines. Each line gets at
	            // most one substitution, with the title checked first; the title is HTML-escaped,
	            // while the content is inserted as raw HTML.
	            while ((line = reader.readLine()) != null) {
	            	if (line.indexOf("${NewsTitle}") > 0) {
	            		line = line.replace("${NewsTitle}", TextUtils.htmlEncode(meeting.title));
	            	} else if (line.indexOf("${NewsContent}") > 0) {
	            		line = line.replace("${NewsContent}", meeting.content);
	            	}
	            	buffer.append(line);
	            }
	            webView.loadDataWithBaseURL(null, 
		        		buffer.toString(), "text/html", "utf-8", null);
	        } catch (Exception e) {
	            Log.e(TAG, String.valueOf(e.getMessage()));
	        } finally {
	            try {
	            	if (isReader != null) isReader.close();
	                if (reader != null) reader.close();
	            } catch (Exception e) {
	            	Log.e(TAG, String.valueOf(e.getMessage()));
	            }
	        }
		}
	}
	
	private void initListeners() {
	}
	
	/**
	 * Its constructor assigns the activity's mContext, which then launches the viewer activities
	 * when page script calls openImage or openVideo.
	 */
	public class JsBridge {

        public JsBridge(Context context) {
        	mContext = context;
        }

        @JavascriptInterface
        public void openImage(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent intent = new Intent(mContext, ViewImageActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
        
        @JavascriptInterface
        public void openVideo(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent intent = new Intent(mContext, ViewVideoActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
	}
}
