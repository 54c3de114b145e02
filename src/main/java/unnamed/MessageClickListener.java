/*
 * Opens the account home screen for one message's doctor when that row's user area is tapped. It
 * passes the doctor object under "mr" and the message remark under "message_type", and starts the
 * screen from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.android.mr.activity.MrAccountHomeActivity;

class MessageClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final Message2 item;

    MessageClickListener(MessageListAdapter adapter, Message2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mr", this.item.doctor);
        bundle.putString("message_type", this.item.remark);
        Intent intent = new Intent(this.adapter.context, MrAccountHomeActivity.class);
        intent.putExtras(bundle);
        this.adapter.context.startActivity(intent);
    }
}
