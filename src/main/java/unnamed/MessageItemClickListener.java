/*
 * Opens the detail screen for a tapped message in the list. The Message2 object is passed
 * serialized under the key "data".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;
import cn.dorvebex.android.mr.activity.MrMessageListActivity;

public class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MrMessageListActivity activity;

    public MessageItemClickListener(MrMessageListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 and the footer view are skipped. Other positions are shifted down by one, so
        // tapping position 3 reads list index 2. A null entry opens nothing.
        if (position != 0 && view != MrMessageListActivity.getFooterView(activity)) {
            Message2 message = (Message2) MrMessageListActivity.getMessageList(activity).get(position - 1);
            if(message != null) {
                Bundle bundle= new Bundle();
                bundle.putSerializable("data", message);
                Intent intent =new Intent(MrMessageListActivity.getActivity(activity), MessageDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
