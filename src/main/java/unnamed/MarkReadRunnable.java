/*
 * Marks one message read in MessageAllListFragment by decrementing the tab count, setting isRead
 * to 1, writing the item back at its position and telling the adapter to redraw.
 */
package unnamed;

import cn.dorvebex.android.mr.fragment.MessageAllListFragment;

public class MarkReadRunnable implements Runnable {
	final MessageAllListFragment fragment;
	final Message2 item;
	final int position;

	public MarkReadRunnable(MessageAllListFragment fragment, Message2 item, int position) {
		this.fragment = fragment;
		this.item = item;
		this.position = position;
	}

	@Override
	public void run() {
		MessageAllListFragment.decrementTabCount(this.fragment);
		this.item.isRead = 1;
		MessageAllListFragment.getDataList(this.fragment).set(this.position, this.item);
		MessageAllListFragment.getAdapter(this.fragment).notifyDataSetChanged();
	}
}
