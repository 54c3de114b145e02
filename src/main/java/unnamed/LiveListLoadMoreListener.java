/*
 * Load-more footer handler: it cancels any running list load, allowing interruption, then stores
 * and starts a new LoadListTask in load_more mode.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrLiveListActivity;

public class LiveListLoadMoreListener implements View.OnClickListener
{
	final EmrLiveListActivity activity;
	public LiveListLoadMoreListener(EmrLiveListActivity activity)
	{
		super();
		this.activity = activity;
	}
	public void onClick(View view)
	{
		if(EmrLiveListActivity.getLoadTask(activity)!= null) 
			EmrLiveListActivity.getLoadTask(activity).cancel(true); 
		// The task is stored before execute, so a later click or refresh can find it and cancel
		// it.
		EmrLiveListActivity.setLoadTask(activity, activity.new LoadListTask("load_more"));
        EmrLiveListActivity.getLoadTask(activity).execute();
	}
}
