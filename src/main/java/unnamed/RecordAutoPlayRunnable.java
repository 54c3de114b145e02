/*
 * Calls the page's playVideo JavaScript function in the record detail WebView, reaching the
 * activity through the interface's activity field. Loading a javascript: URL runs the script in
 * the current page and does not navigate away.
 */
package unnamed;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

public class RecordAutoPlayRunnable implements Runnable
{
	final EmrRecordDetailActivity.WebJsInterface jsInterface;
	public RecordAutoPlayRunnable(EmrRecordDetailActivity.WebJsInterface webjsinterface)
	{
		super();
		jsInterface = webjsinterface;
	}
	public void run()
	{
		EmrRecordDetailActivity.getWebView(jsInterface.activity).loadUrl("javascript:playVideo()");
	}
}
