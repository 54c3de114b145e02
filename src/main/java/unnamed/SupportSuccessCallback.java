/*
 * Applies a successful support to one message: it marks the item supported, adds one to its count,
 * shows a toast and updates the count view's text, icon and color. Because the item is written as
 * well as the view, later getView calls keep the new count and icon.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

class SupportSuccessCallback implements ActionTask.SuccessCallback {
    final MessageListAdapter adapter;
    final Message2 item;
    final TextView countView;

    SupportSuccessCallback(MessageListAdapter adapter, Message2 item, TextView countView) {
        this.adapter = adapter;
        this.item = item;
        this.countView = countView;
    }

    @Override
    public void onSuccess() {
        this.item.isSupport = 1;
        this.item.supportCount++;
        Toast.makeText(this.adapter.context, AppResources.string.mr_tip_support_success, Toast.LENGTH_SHORT).show();
        this.countView.setText("" + this.item.supportCount);
        this.countView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableIds.mr_icon_supported, 0, 0, 0);
        this.countView.setTextColor(this.adapter.context.getResources().getColor(AppResources.ColorRes.text_color_pinkish_red));
    }
}
