/*
 * Opens the QA list for the doctor of a tapped chat session, after first clearing that session's
 * unread count.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.android.mr.activity.QASessionListActivity;
import cn.dorvebex.android.mr.activity.UserQAListActivity;

public class QaItemClickListener implements AdapterView.OnItemClickListener {
    final QASessionListActivity activity;

    public QaItemClickListener(QASessionListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 and the footer view are not sessions. Other positions map to index position
        // minus one, so position 1 is the first session. A null entry is ignored.
        if (position != 0 && view != QASessionListActivity.getFooterView(activity)) {
            ChatSession cs = (ChatSession) QASessionListActivity.getSessionList(activity).get(position - 1);
            if(cs != null) {
                // Zeroing the count and notifying the adapter redraws the row with zero unread
                // before the next screen opens.
                cs.oneSessionUnread = 0;
                QASessionListActivity.getAdapter(activity).notifyDataSetChanged();

                Bundle b = new Bundle();
                b.putSerializable("mr", cs.doctor);
                Intent i = new Intent(QASessionListActivity.getContext(activity), UserQAListActivity.class);
                i.putExtras(b);
                activity.startActivity(i);
            }
        }
    }
}
