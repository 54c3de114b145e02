package unnamed;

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
		// Undoes fullscreen: 0 is View.VISIBLE, orientation 1 is portrait, and 1024 clears the
		// fullscreen window flag.
		EmrRecordDetailActivity.getHeaderView(jsInterface.activity).setVisibility(0);
		if(jsInterface.activity.getRequestedOrientation() != 1)
		jsInterface.activity.setRequestedOrientation(1);
		jsInterface.activity.getWindow().clearFlags(1024);
	}
}
