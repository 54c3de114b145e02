/*
 * Posted by RecordPauseClickListener; it calls the page's pauseVideo JavaScript function in the
 * record detail WebView, found through the listener's activity.
 */
package unnamed;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

class RecordPauseRunnable implements Runnable
{

	final RecordPauseClickListener listener;

	public void run()
	{
		EmrRecordDetailActivity.getWebView(listener.activity).loadUrl("javascript:pauseVideo()");
	}

	RecordPauseRunnable(RecordPauseClickListener playclicklistener)
	{
		super();
		listener = playclicklistener;
	}
}
