package unnamed;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

//进入全屏
public class RecordFullscreenRunnable implements Runnable
{
	final EmrRecordDetailActivity.WebJsInterface jsInterface;
	final int flags;
	public RecordFullscreenRunnable(EmrRecordDetailActivity.WebJsInterface webjsinterface, int i)
	{
		super();
		jsInterface = webjsinterface;
		flags = i;
	}
	public void run()
	{
		// 8 is View.GONE, orientation 0 is landscape, and 1024 is the fullscreen window flag, set
		// only when flags lacks it.
		EmrRecordDetailActivity.getHeaderView(jsInterface.activity).setVisibility(8);
		if(jsInterface.activity.getRequestedOrientation() != 0)
			jsInterface.activity.setRequestedOrientation(0);
		if((flags & 1024) != 1024)
			jsInterface.activity.getWindow().setFlags(1024, 1024);
	}
}
