/*
 * Switches the message detail screen into fullscreen by hiding the toolbar and header, requesting
 * landscape and setting the window fullscreen flag. The caller passes in the current window flags,
 * so the flag is only set when it is missing.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class EnterFullscreenRunnable implements Runnable {
    final MessageDetailActivity.JsBridge  task;
    final int flags;

    public EnterFullscreenRunnable(MessageDetailActivity.JsBridge _task, int _flags) {
        task = _task;
        flags = _flags;
    }

    @Override
    public void run() {
        //hide toolbar
        MessageDetailActivity.getToolbar(task.activity).setVisibility(View.GONE);
        MessageDetailActivity.getHeaderLayout(task.activity).setVisibility(View.GONE);
        // Skips the orientation request when landscape is already the requested orientation.
        if (task.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            task.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Masking with FLAG_FULLSCREEN tests whether that bit is already present in the given
        // flags.
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            task.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
