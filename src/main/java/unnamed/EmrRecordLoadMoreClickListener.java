/*
 * Starts a "load more" request on the record list: any load task still stored in the activity is
 * cancelled, then a new LoadListTask in load_more mode is stored in the activity and executed.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrRecordListActivity;

/**
 * 显示更多点击调用，重写获取更多数据方法
 *
 */
public class EmrRecordLoadMoreClickListener implements View.OnClickListener {
    final EmrRecordListActivity activity;

    public EmrRecordLoadMoreClickListener(EmrRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cancel(true) asks the previous task to stop, so only the newest request keeps running.
        if (EmrRecordListActivity.getLoadTask(activity) != null) {
            EmrRecordListActivity.getLoadTask(activity).cancel(true);
        }
        // A new task object is created on every click; the stored one is replaced, never reused.
        EmrRecordListActivity.setLoadTask(activity, activity.new LoadListTask("load_more", ""));
        EmrRecordListActivity.getLoadTask(activity).execute();
    }
}
