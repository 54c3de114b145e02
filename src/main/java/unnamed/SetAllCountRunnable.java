/*
 * Runnable that hands a list to the fragment's tab view through setAllCount; the list is kept as
 * given when constructed and read only when run.
 */
package unnamed;

import cn.dorvebex.android.mr.fragment.MessageAllListFragment;

import java.util.List;

public class SetAllCountRunnable implements Runnable {
	final MessageAllListFragment fragment;
	final List list;

	public SetAllCountRunnable(MessageAllListFragment fragment, List list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void run() {
		MessageAllListFragment.getTabView(this.fragment).setAllCount(this.list);
	}
}
