/*
 * Close button handler that finishes the live list screen and returns to the screen beneath it in
 * the task.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrLiveListActivity;

//关闭按钮
public class LiveListCloseListener implements View.OnClickListener
{
	final EmrLiveListActivity activity;
	public LiveListCloseListener(EmrLiveListActivity activity)
	{
		super();
		this.activity = activity;
	}
	public void onClick(View view)
	{
		activity.finish();
	}
}
