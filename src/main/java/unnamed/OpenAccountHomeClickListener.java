/*
 * Opens the account home screen for the current message's doctor, passed serialized under the key
 * "mr". The message is read at click time, so it must already be set on the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;
import cn.dorvebex.android.mr.activity.MrAccountHomeActivity;

public class OpenAccountHomeClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    public OpenAccountHomeClickListener(MessageDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putSerializable("mr", MessageDetailActivity.getMessage(activity).doctor);
        Intent i = new Intent(MessageDetailActivity.getContext(activity), MrAccountHomeActivity.class);
        i.putExtras(b);
        activity.startActivity(i);
    }
}
