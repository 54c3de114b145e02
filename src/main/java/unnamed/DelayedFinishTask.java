/*
 * Posts message -1 to the loading screen's handler after 1000 ms. DicLoadingHandler answers -1 by
 * going to the home screen.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.dic.activity.DicLoadingActivity;

public class DelayedFinishTask implements Runnable {
    final DicLoadingActivity activity;

    public DelayedFinishTask(DicLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DicLoadingActivity.getHandler(this.activity).sendEmptyMessageDelayed(-1, 1000L);
    }
}
