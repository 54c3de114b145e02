package unnamed;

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
		if (MrMessageListFragment.getLoadTask(this.fragment) != null) {
			MrMessageListFragment.getLoadTask(this.fragment).cancel(true);
		}
		// Any running load is cancelled first, so only one runs. getMrInfo must not return null.
		MrMessageListFragment.setLoadTask(this.fragment, this.fragment.new LoadMessagesTask("load_more",
				MrMessageListFragment.getMrInfo(this.fragment).userId));
		MrMessageListFragment.getLoadTask(this.fragment).execute();
	}
}
