/*
 * Posts message -2 to the loading screen's handler after 500 ms. DicLoadingHandler answers -2 by
 * loading the splash image.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.dic.activity.DicLoadingActivity;

public class DelayedImageTask implements Runnable {
    final DicLoadingActivity activity;

    public DelayedImageTask(DicLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DicLoadingActivity.getHandler(this.activity).sendEmptyMessageDelayed(-2, 500L);
    }
}
