/*
 * Scroll listener bound to an MrMessageListFragment whose scroll and scroll-state callbacks both
 * do nothing.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import cn.dorvebex.android.mr.fragment.MrMessageListFragment;

public class NoOpScrollListener implements ScrollListener {
	final MrMessageListFragment fragment;

	public NoOpScrollListener(MrMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	}
}
