/*
 * Close button handler for the database manager screen. It cancels any current download task with
 * mayInterruptIfRunning set, clears the activity's reference to that task, and then finishes the
 * activity.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefMoreDBManagerActivity;

public class DbManagerCloseListener2 implements View.OnClickListener {
    final RefMoreDBManagerActivity activity;

    public DbManagerCloseListener2(RefMoreDBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RefMoreDBManagerActivity.getDownloadTask(activity) != null) {
            RefMoreDBManagerActivity.getDownloadTask(activity).cancel(true);
            RefMoreDBManagerActivity.setDownloadTask(activity, null);
        }
        activity.finish();
    }
}
