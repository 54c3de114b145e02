/*
 * Opens a broadcast's news list when a row of the broadcast list is tapped. The tapped item is
 * passed as a serializable extra under the key "data".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastListActivity;
import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsListActivity;

public class BroadcastItemClickListener implements AdapterView.OnItemClickListener {
    final BroadcastListActivity activity;

    public BroadcastItemClickListener(BroadcastListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //当点击列表头和列表尾的时候，不会触发
        if (position != 0 && view != BroadcastListActivity.getFooterView(activity)) {
            // The header takes list position 0, so items are shifted by one: a tap on position 3
            // reads index 2. This works because the header and footer taps were filtered out just
            // above.
            BroadcastItem d = (BroadcastItem)BroadcastListActivity.getItems(activity).get(position - 1);
            // A null item in the list opens nothing.
            if (d != null) {
                Bundle b = new Bundle();
                b.putSerializable("data", d);
                Intent i = new Intent(BroadcastListActivity.getContext(activity), BroadcastNewsListActivity.class);
                i.putExtras(b);
                activity.startActivity(i);
            }
        }
    }
}
