/*
 * Scrolls the QA list view to a position captured when the runnable was created. The owning load
 * task supplies both the activity and the index.
 */
package unnamed;

import cn.dorvebex.android.mr.activity.UserQAListActivity;

public class SetSelectionRunnable implements Runnable {
    final UserQAListActivity.LoadQaListTask owner;
    final int position;

    public SetSelectionRunnable(UserQAListActivity.LoadQaListTask _owner, int _position) {
        owner = _owner;
        position = _position;
    }

    @Override
    public void run() {
        UserQAListActivity.getListView(owner.activity).setSelection(position);
    }
}
