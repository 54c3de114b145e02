/*
 * Long-click counterpart of the row click listener that reports the position to the adapter's
 * listener if set, and returns false so the event is not consumed.
 */
package unnamed;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final MessageViewHolder holder;

	ItemLongClickListener(MessageViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		MessageRecyclerAdapter.ItemActionListener listener = holder.adapter.getListener();
		if (listener != null) {
			listener.onItemLongClick(holder.holder.getPosition());
		}
		return false;
	}
}
