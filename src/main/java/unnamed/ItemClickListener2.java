/*
 * Row click listener that passes the row's adapter position, read at click time, to the adapter's
 * item action listener; it does nothing when none is set.
 */
package unnamed;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
	final MessageViewHolder holder;

	ItemClickListener2(MessageViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		MessageRecyclerAdapter.ItemActionListener listener = holder.adapter.getListener();
		if (listener != null) {
			listener.onItemClick(holder.holder.getPosition());
		}
	}
}
