/*
 * Posts message code 1 to MainActivity's handler one second later; MainMessageHandler treats that
 * code as the survey step.
 */
package unnamed;

import cn.dorvebex.palmlib.MainActivity;

public class DelayedRefreshRunnable implements Runnable {
    final MainActivity activity;

    public DelayedRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.getHandler(activity).sendEmptyMessageDelayed(1, 1000);
    }
}
