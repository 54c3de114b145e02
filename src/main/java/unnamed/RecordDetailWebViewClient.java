/*
 * Keeps navigation inside the record detail WebView and decides, after each finished page load,
 * whether to start the video or ask the user first.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

/** 在当前WebView内打开链接；页面加载完成后按网络类型自动播放视频或弹出提示框 */
public class RecordDetailWebViewClient extends WebViewClient
{
	final EmrRecordDetailActivity activity;
	public RecordDetailWebViewClient(EmrRecordDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	public boolean shouldOverrideUrlLoading(WebView webview, String surl)
	{
		webview.loadUrl(surl);
		return true;
	}
	public void onPageFinished(WebView webview, String surl)
	{
		// With no video URL nothing happens. Network type 1 starts playback at once; any other
		// type shows the dialog only while play state is 0. RecordPlayClickListener sets the state
		// to 1, which stops later prompts, and RecordPauseClickListener sets it back to 0.
		if (!TextUtils.isEmpty(EmrRecordDetailActivity.getRecord(activity).videoUrl))
	        if (AppUtils.getNetworkType(EmrRecordDetailActivity.getContext(activity)) == 1)
	        {
	        	EmrRecordDetailActivity.getWebView(activity).loadUrl("javascript:playVideo()");
	        } else
	        if (EmrRecordDetailActivity.getPlayState(activity) == 0)
	            EmrRecordDetailActivity.showVideoDialog(activity);
	}
}
