/*
 * Opens the message list from the user QA list screen. The activity's mr object is serialized into
 * the intent extras under "mr", and the new screen is started through the activity's stored
 * context rather than the activity itself.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.android.mr.activity.MrMessageListActivity;
import cn.dorvebex.android.mr.activity.UserQAListActivity;

public class OpenMessageListClickListener implements View.OnClickListener {
    final UserQAListActivity activity;

    public OpenMessageListClickListener(UserQAListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        //跳转至消息列表
        Intent i = new Intent(UserQAListActivity.getContext(activity), MrMessageListActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("mr", UserQAListActivity.getMr(activity));
        i.putExtras(b);
        UserQAListActivity.getContext(activity).startActivity(i);
    }
}
