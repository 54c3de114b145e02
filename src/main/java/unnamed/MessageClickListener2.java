/*
 * Opens MessageDetailActivity for one message by putting the Message2 into a Bundle as a
 * Serializable under "data" and starting the activity from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

class MessageClickListener2 implements View.OnClickListener {
	final MessageListAdapter2 adapter;
	final Message2 item;

	MessageClickListener2(MessageListAdapter2 adapter, Message2 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", item);
		Intent intent = new Intent(adapter.context, MessageDetailActivity.class);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
