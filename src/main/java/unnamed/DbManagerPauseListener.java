/*
 * Toggles the database download between paused and running on each click. Here the activity's
 * downloading flag is true while paused. When the flag is true, a fresh DownloadTask for the same
 * db file is started and the button reads "暂停"; otherwise the button reads "继续". The flag is
 * inverted after that.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefMoreDBManagerActivity;

public class DbManagerPauseListener implements View.OnClickListener {
    final RefMoreDBManagerActivity activity;

    public DbManagerPauseListener(RefMoreDBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RefMoreDBManagerActivity.getDownloadTask(activity) != null) {// cancle current dl task
            RefMoreDBManagerActivity.getDownloadTask(activity).cancel(true);
            RefMoreDBManagerActivity.setDownloadTask(activity, null);
        }
        if (RefMoreDBManagerActivity.isDownloading(activity)) {
            RefMoreDBManagerActivity.setDownloadTask(activity, activity.new DownloadTask(RefMoreDBManagerActivity.getDbFile(activity)));
            RefMoreDBManagerActivity.getDownloadTask(activity).execute();
            RefMoreDBManagerActivity.getContinueButton(activity).setText("暂停");
        } else {
            RefMoreDBManagerActivity.getContinueButton(activity).setText("继续");
        }
        // Trace: after the start button sets the flag to false, a click cancels the task, shows
        // "继续" and sets the flag to true. The next click starts a new task, shows "暂停" and sets it
        // back to false.
        RefMoreDBManagerActivity.setDownloading(activity, !RefMoreDBManagerActivity.isDownloading(activity));
    }
}
