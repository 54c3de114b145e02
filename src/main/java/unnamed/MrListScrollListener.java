package unnamed;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.dorvebex.android.mr.fragment.MrMessageListFragment;

/**
 * Scroll listener for MrMessageListFragment: onHide loads the next page, and onShow only logs.
 */
public class MrListScrollListener implements ScrollVisibilityListener {
	final MrMessageListFragment fragment;
	public MrListScrollListener(MrMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShow(RecyclerView recyclerView) {
		Log.d(MrMessageListFragment.getUserToken(this.fragment), "onTopWhenScrollIdle...");
	}

	@Override
	public void onHide(RecyclerView recyclerView) {
		Log.d(MrMessageListFragment.getMessageType(this.fragment), "onBottomWhenScrollIdle...");
		// A running load, such as the first one with its spinner, is left to finish, so only one
		// runs and its result is shown. getMrInfo must not return null.
		if (MrMessageListFragment.getLoadTask(this.fragment) != null
				&& MrMessageListFragment.getLoadTask(this.fragment).getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		MrMessageListFragment.setLoadTask(this.fragment, this.fragment.new LoadMessagesTask("load_more",
				MrMessageListFragment.getMrInfo(this.fragment).userId));
		MrMessageListFragment.getLoadTask(this.fragment).execute();
	}
}
