/*
 * Footer click handler that loads the next page of the QA session list. The current load task is
 * cancelled, and a new LoadSessionTask in load_more mode takes its place and runs.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.QASessionListActivity;

public class QaLoadMoreClickListener implements View.OnClickListener {
    final QASessionListActivity activity;

    public QaLoadMoreClickListener(QASessionListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        if (QASessionListActivity.getLoadTask(activity) != null) {
            QASessionListActivity.getLoadTask(activity).cancel(true);
        }
        QASessionListActivity.setLoadTask(activity, activity.new LoadSessionTask("load_more"));
        QASessionListActivity.getLoadTask(activity).execute();
    }
}
