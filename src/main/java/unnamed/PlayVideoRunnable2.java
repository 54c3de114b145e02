/*
 * Runs the content page's playVideo() JavaScript function by loading a javascript: URL into the
 * content web view.
 */
package unnamed;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class PlayVideoRunnable2 implements Runnable {
    final MessageDetailActivity.JsBridge  task;

    public PlayVideoRunnable2(MessageDetailActivity.JsBridge _task) {
        task = _task;
    }

    @Override
    public void run() {
        MessageDetailActivity.getContentWebView(task.activity).loadUrl("javascript:playVideo()");
    }
}
