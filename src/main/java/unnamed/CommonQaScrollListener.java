/*
 * Scroll listener bound to a CommonQaFragment whose scroll and scroll-state callbacks both do
 * nothing, so attaching it leaves the list's behaviour unchanged.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import cn.dorvebex.android.mr.fragment.CommonQaFragment;

public class CommonQaScrollListener implements ScrollListener {
	final CommonQaFragment fragment;
	public CommonQaScrollListener(CommonQaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	}
}
