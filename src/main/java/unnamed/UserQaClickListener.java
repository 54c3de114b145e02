/*
 * Opens UserQAListActivity from the adapter's context, passing the adapter's user as a
 * Serializable extra under "mr"; the user is read at click time, not when the listener is made.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.android.mr.activity.UserQAListActivity;

class UserQaClickListener implements View.OnClickListener {
	final MessageListAdapter2 adapter;
	UserQaClickListener(MessageListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("mr", adapter.user);
		Intent intent = new Intent(adapter.context, UserQAListActivity.class);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
