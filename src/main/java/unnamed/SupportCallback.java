/*
 * Success callback of a support ActionTask for one message. It marks the item supported, raises
 * its count by one (4 becomes 5), shows a short toast, and switches the count view's text, icon
 * and colour to the supported state.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

class SupportCallback implements ActionTask.SuccessCallback {
	final MessageViewHolder holder;
	final Message2 item;
	final TextView countView;

	SupportCallback(MessageViewHolder holder, Message2 item, TextView countView) {
		this.holder = holder;
		this.item = item;
		this.countView = countView;
	}

	@Override
	public void onSuccess() {
		item.isSupport = 1;
		item.supportCount = item.supportCount + 1;
		Toast.makeText(holder.context, AppResources.string.mr_tip_support_success, Toast.LENGTH_SHORT).show();
		this.countView.setText("" + item.supportCount);
		this.countView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableIcons.mr_icon_supported, 0, 0, 0);
		this.countView.setTextColor(holder.context.getResources().getColor(AppResources.ColorRes.text_color_pinkish_red));
	}
}
