/*
 * RecyclerView adapter with header and footer whose data rows are ListItem entries. Each entry's
 * type picks the renderer, 0 for a group header and 1 for a message row, and MessageViewHolder
 * reads the entry's data Message2. The item action listener is stored here, and the row click
 * listeners look it up at click time.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class MessageRecyclerAdapter extends HeaderFooterAdapter {
	private ItemActionListener listener;

	public static interface ItemActionListener {
		public void onItemClick(int position);

		public boolean onItemLongClick(int position);
	}

	public static class ListItem {
		public int type;
		public String label;
		public int value;
		public Message2 data;
	}
	private Context context;
	private ArrayList items;

	public MessageRecyclerAdapter(Context context, ArrayList items,View headerView, View footerView) {
		super(headerView, footerView);
		this.context = context;
		this.items = items;
	}
	public void setItems(ArrayList<MessageRecyclerAdapter.ListItem> items) {
		this.items = items;
	}

	public ArrayList getItems() {
		return this.items;
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	public ItemActionListener getListener() {
		return this.listener;
	}

	@Override
	public ItemRenderer createDataRenderer(int viewType) {
		ItemRenderer itemRenderer = null;
		// A type other than 0 or 1 leaves the renderer null.
		switch (viewType) {
			case 0:
				itemRenderer = new GroupHeaderHolder(context, this);
				break;
			case 1:
				itemRenderer = new MessageViewHolder(context,this);
				break;
		}
		return itemRenderer;
	}
	@Override
	public int getDataCount() {
		return this.items == null ? 0 : this.items.size();
	}
	@Override
	public int getDataViewType(int position) {
		// items must hold ListItem entries; the raw list is cast per position.
		return ((ListItem) this.items.get(position)).type;
	}
}
