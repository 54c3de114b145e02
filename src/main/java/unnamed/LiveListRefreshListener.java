/*
 * Pull-to-refresh handler for the live list: it cancels any running load, then stores and starts a
 * LoadListTask in load_pull_refresh mode. It shares the activity's single task slot with the
 * load-more footer, so each cancels the other before it starts.
 */
package unnamed;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.emr.activity.EmrLiveListActivity;

public class LiveListRefreshListener implements PullToRefreshListView.OnRefreshListener
{
	final EmrLiveListActivity activity;
	public LiveListRefreshListener(EmrLiveListActivity activity)
	{
		super();
		this.activity = activity;
	}
	public void onRefresh()
	{
		if(EmrLiveListActivity.getLoadTask(activity)!= null)
			EmrLiveListActivity.getLoadTask(activity).cancel(true);
        EmrLiveListActivity.setLoadTask(activity, activity.new LoadListTask("load_pull_refresh"));
        EmrLiveListActivity.getLoadTask(activity).execute();
	}
}
