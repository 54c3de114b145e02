/*
 * Keeps each link followed in the live detail page inside the same WebView by loading it there and
 * returning true, which stops the system from handing the URL to another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.palmlib.emr.activity.EmrLiveDetailActivity;

/** 在当前WebView内打开链接 */
public class LiveDetailWebViewClient extends WebViewClient
{

	final EmrLiveDetailActivity activity;

	public LiveDetailWebViewClient(EmrLiveDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}

}
