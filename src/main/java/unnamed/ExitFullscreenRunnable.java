/*
 * Undoes the fullscreen switch. The header and toolbar become visible again, portrait is requested
 * if it is not already set, and the window's fullscreen flag is cleared.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class ExitFullscreenRunnable implements Runnable {
    final MessageDetailActivity.JsBridge  task;

    public ExitFullscreenRunnable(MessageDetailActivity.JsBridge _task) {
        task = _task;
    }

    @Override
    public void run() {
        MessageDetailActivity.getHeaderLayout(task.activity).setVisibility(View.VISIBLE);
        MessageDetailActivity.getToolbar(task.activity).setVisibility(View.VISIBLE);
        if (task.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            task.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Cleared unconditionally, which has no effect if the flag was not set.
        task.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
