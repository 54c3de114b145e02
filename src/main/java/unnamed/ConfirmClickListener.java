/*
 * Starts the task's download by running downloadRunnable on a new Thread on every click. A second
 * click starts another thread and overwrites downloadThread.
 */
package unnamed;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
    final VersionCheckTask task;
    ConfirmClickListener(VersionCheckTask task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.downloadThread = new Thread(this.task.downloadRunnable);
        this.task.downloadThread.start();
    }

}
