/*
 * Starts the database download from scratch. It sets the downloading flag to false, which the
 * pause button treats as running, labels that button "暂停" and disables the download button. It
 * then cancels any earlier task and launches a new DownloadTask for the activity's db file.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefMoreDBManagerActivity;

public class DbManagerStartListener implements View.OnClickListener {
    final RefMoreDBManagerActivity activity;

    public DbManagerStartListener(RefMoreDBManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RefMoreDBManagerActivity.setDownloading(activity, false);
        RefMoreDBManagerActivity.getContinueButton(activity).setText("暂停");
        RefMoreDBManagerActivity.getDownloadButton(activity).setEnabled(false);
        //cancel last task
        if (RefMoreDBManagerActivity.getDownloadTask(activity) != null) {
            RefMoreDBManagerActivity.getDownloadTask(activity).cancel(true);
            RefMoreDBManagerActivity.setDownloadTask(activity, null);
        }
        // The new task is stored on the activity before execute, so the pause and close buttons
        // can find and cancel it.
        RefMoreDBManagerActivity.setDownloadTask(activity, activity.new DownloadTask(RefMoreDBManagerActivity.getDbFile(activity)));
        RefMoreDBManagerActivity.getDownloadTask(activity).execute();
    }
}
