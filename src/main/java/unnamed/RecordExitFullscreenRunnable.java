/*
 * Restores the record detail screen from video fullscreen, reaching the activity through the
 * JavaScript interface. It changes views, orientation and window flags, so it must run on the UI
 * thread, e.g. posted through a Handler.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

//退出全屏
public class RecordExitFullscreenRunnable implements Runnable
{
	final EmrRecordDetailActivity.WebJsInterface jsInterface;
	public RecordExitFullscreenRunnable(EmrRecordDetailActivity.WebJsInterface webjsinterface)
	{
		super();
		jsInterface = webjsinterface;
	}
	public void run()
	{
		// Undoes fullscreen: shows the header, returns to portrait and clears the fullscreen
		// window flag.
		EmrRecordDetailActivity.getHeaderView(jsInterface.activity).setVisibility(View.VISIBLE);
		if(jsInterface.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		jsInterface.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// clearFlags removes only FLAG_FULLSCREEN and leaves the other window flags as they are.
		jsInterface.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
