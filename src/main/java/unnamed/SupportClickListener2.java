/*
 * Click listener on a message row's support count. Each click starts a new ActionTask with the
 * holder's context, the message id, the count view and the success callback.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class SupportClickListener2 implements View.OnClickListener {
	final MessageViewHolder holder;
	final Message2 item;
	final TextView countView;
	final ActionTask.SuccessCallback callback;

	SupportClickListener2(MessageViewHolder holder, Message2 item, TextView countView, ActionTask.SuccessCallback callback) {
		this.holder = holder;
		this.item = item;
		this.countView = countView;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		new ActionTask(holder.context, item.id, this.countView, this.callback).execute();
	}
}
