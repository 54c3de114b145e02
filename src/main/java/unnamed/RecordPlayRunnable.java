/*
 * Posted by RecordPlayClickListener; it calls the page's playVideo JavaScript function in the
 * record detail WebView, found through the listener's activity.
 */
package unnamed;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

class RecordPlayRunnable implements Runnable
{

	final RecordPlayClickListener listener;

	public void run()
	{
		EmrRecordDetailActivity.getWebView(listener.activity).loadUrl("javascript:playVideo()");
	}

	RecordPlayRunnable(RecordPlayClickListener recordplayclicklistener)
	{
		super();
		listener = recordplayclicklistener;
	}
}
