/*
 * Puts the record detail screen into video fullscreen, reaching the activity through the
 * JavaScript interface; it must run on the UI thread. The window flags passed in at construction
 * decide whether the fullscreen flag still has to be set.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

//进入全屏
public class RecordFullscreenRunnable implements Runnable
{
	final EmrRecordDetailActivity.WebJsInterface jsInterface;
	/**
	 * A snapshot of window flags taken by the caller when the task was made, read only to test
	 * FLAG_FULLSCREEN; a later change to the window is not seen here.
	 */
	final int flags;
	public RecordFullscreenRunnable(EmrRecordDetailActivity.WebJsInterface webjsinterface, int windowFlags)
	{
		super();
		jsInterface = webjsinterface;
		flags = windowFlags;
	}
	public void run()
	{
		// Hides the header, switches to landscape, and sets the fullscreen window flag only when
		// flags lacks it.
		EmrRecordDetailActivity.getHeaderView(jsInterface.activity).setVisibility(View.GONE);
		if(jsInterface.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			jsInterface.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The test needs every bit of FLAG_FULLSCREEN. Passing the flag as both value and mask to
		// setFlags turns on that bit only and leaves the others unchanged.
		if((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN)
			jsInterface.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
