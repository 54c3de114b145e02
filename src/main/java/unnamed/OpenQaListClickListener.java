/*
 * Opens the user QA list from a message detail screen. It sends the message's doctor under "mr"
 * and the message id under "msgid".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;
import cn.dorvebex.android.mr.activity.UserQAListActivity;

public class OpenQaListClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public OpenQaListClickListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putSerializable("mr", MessageDetailActivity.getMessage(activity).doctor);
        // Stored with putLong, so the receiving screen must read the id with getLong.
        b.putLong("msgid", MessageDetailActivity.getMessage(activity).id);
        Intent i = new Intent(MessageDetailActivity.getContext(activity), UserQAListActivity.class);
        i.putExtras(b);
        MessageDetailActivity.getContext(activity).startActivity(i);
    }
}
