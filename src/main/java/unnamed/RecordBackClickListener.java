/*
 * Back button handler for the record detail screen. Below API level 19, while a custom fullscreen
 * view is showing, it leaves fullscreen through the chrome client; otherwise it finishes the
 * screen.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

public class RecordBackClickListener implements View.OnClickListener
{
	final EmrRecordDetailActivity activity;
	public RecordBackClickListener(EmrRecordDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	public void onClick(View view)
	{
		// The null check keeps onHideCustomView from being called before the chrome client exists.
		if (Build.VERSION.SDK_INT < 19 && EmrRecordDetailActivity.getChromeClient(activity) != null && EmrRecordDetailActivity.isFullscreen(activity))
	        EmrRecordDetailActivity.getChromeClient(activity).onHideCustomView();
	    else
	        activity.finish();
	}
}
