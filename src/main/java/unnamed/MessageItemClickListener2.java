/*
 * Handles taps on the all-messages list by looking up the tapped Message2 in the fragment's data
 * list by position. A non-null item is recorded as the selected position and opened in detail; a
 * null entry makes the tap do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.android.mr.fragment.MessageAllListFragment;

public class MessageItemClickListener2 implements AdapterView.OnItemClickListener {
	final MessageAllListFragment fragment;

	public MessageItemClickListener2(MessageAllListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		Message2 item = (Message2) MessageAllListFragment.getDataList(this.fragment).get(position);
		if (item != null) {
			MessageAllListFragment.setSelectedPosition(this.fragment, position);
			MessageAllListFragment.openMessageDetail(this.fragment, item, position);
		}
	}
}
