/*
 * Back button handler for the QA session list screen. It finishes the activity and sets no result.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.QASessionListActivity;

public class QaBackClickListener implements View.OnClickListener {
    final QASessionListActivity activity;

    public QaBackClickListener(QASessionListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
